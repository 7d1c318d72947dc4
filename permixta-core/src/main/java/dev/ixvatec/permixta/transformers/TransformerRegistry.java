/*
 * Holds, for one config, the packet transformers keyed by exact packet class and the constructors
 * for per-channel state handlers. Service-loaded entrypoints fill both during construction.
 * Interceptors then call transform on each message, and createRootHandler turns the constructors
 * into a RootPacketStateHandler per channel. The registry access object is set at most once and
 * must be set before it is read.
 */
package dev.ixvatec.permixta.transformers;

import dev.ixvatec.permixta.util.PermixtaConfig;
import dev.ixvatec.permixta.util.ServiceUtil;

import io.netty.channel.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * The registry of transformers.
 */
@NullMarked
public final class TransformerRegistry {

    private final PermixtaConfig config;
    private final Map<Class<?>, PacketTransformer<?, ?>> transformers = new HashMap<>();
    /**
     * Package-private so RootPacketStateHandler can build its chain; the order of this list is the
     * order in which the handlers run.
     */
    final List<PacketStateHandler.Constructor<PermixtaConfig>> stateHandlerCtors =
        new ArrayList<>();
    private @Nullable Object registryAccess;

    public TransformerRegistry(PermixtaConfig config) {
        this.config = config;
        // Runs in the constructor, so transformers and state handlers are registered before the
        // registry is handed out.
        this.registerDefaults();
    }

    public PacketStateHandler<?> createRootHandler(Channel channel) {
        return new RootPacketStateHandler(this, this.config, channel);
    }

    public <T> T transform(T packet) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> packetClass = (Class<T>) packet.getClass();
            // Lookup uses the exact runtime class, so a subclass of a registered packet type finds
            // no transformer and passes through unchanged.
            PacketTransformer<T, ?> transformer = this.getTransformer(packetClass);
            return transformer != null ? transformer.transform(packet) : packet;
        } catch (Throwable throwable) {
            throw new RuntimeException("Error while transforming " + packet, throwable);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable PacketTransformer<T, ?> getTransformer(Class<T> clazz) {
        return (PacketTransformer<T, ?>) this.transformers.get(clazz);
    }

    public <T, C extends PermixtaConfig> void registerTransformer(
        Function<PermixtaConfig, C> configFunc,
        Class<T> packetClass,
        PacketTransformer.Constructor<T, C> ctor
    ) {
        // The config is derived and the transformer built before the duplicate check, so a second
        // registration for the same class still constructs a transformer and then throws, leaving
        // the first one in place.
        final C config = configFunc.apply(this.config);
        final PacketTransformer<T, C> transformer = ctor.construct(this, config);
        if (this.transformers.putIfAbsent(packetClass, transformer) != null) {
            throw new IllegalArgumentException(
                "Transformer for packet " + packetClass + " already set"
            );
        }
    }

    @SuppressWarnings("unchecked")
    public <C extends PermixtaConfig> void registerStateHandler(
        Function<PermixtaConfig, C> configFunc,
        PacketStateHandler.Constructor<C> ctor
    ) {
        // The config function is applied each time a root handler is built, to the config that
        // root receives, rather than once at registration.
        this.stateHandlerCtors.add((registry, config, channel) -> {
            PacketStateHandler<?> handler = ctor.construct(
                registry, configFunc.apply(config), channel
            );
            return (PacketStateHandler<PermixtaConfig>) handler;
        });
    }

    private void registerDefaults() {
        ServiceUtil.loadSupported(Entrypoint.class, this.getClass().getClassLoader())
            .forEach(entrypoint -> entrypoint.register(this));
    }

    public PermixtaConfig getConfig() {
        return this.config;
    }

    public Object getRegistryAccess() {
        if (this.registryAccess == null) {
            throw new IllegalStateException("Registry access not set yet");
        }
        return this.registryAccess;
    }

    public void setRegistryAccess(Object registryAccess) {
        if (this.registryAccess != null) {
            throw new IllegalArgumentException("Registry access is already set");
        }
        this.registryAccess = registryAccess;
    }

    public interface Entrypoint {
        void register(TransformerRegistry registry);
    }
}
