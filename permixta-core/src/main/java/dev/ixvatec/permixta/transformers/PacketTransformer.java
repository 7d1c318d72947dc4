/*
 * Base for a transformer that rewrites packets of one type T, holding its registry and the config
 * chosen for it by registerTransformer's config function; Constructor is the factory that
 * registerTransformer calls once per registration.
 */
package dev.ixvatec.permixta.transformers;

import dev.ixvatec.permixta.util.PermixtaConfig;

import org.jspecify.annotations.NullMarked;

@NullMarked
public abstract class PacketTransformer<T, C extends PermixtaConfig> {

    protected final TransformerRegistry registry;
    protected final C conf;

    public PacketTransformer(TransformerRegistry registry, C config) {
        this.registry = registry;
        this.conf = config;
    }

    public abstract T transform(T packet);

    public C getConfig() {
        return this.conf;
    }

    @FunctionalInterface
    public interface Constructor<T, C extends PermixtaConfig> {
        PacketTransformer<T, C> construct(TransformerRegistry registry, C config);
    }
}
