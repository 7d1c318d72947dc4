/*
 * Hooks packet interceptors into Netty channel pipelines and takes them out again. Service-loaded
 * entrypoints are driven by inject() and uninject(), and they call back into the per-channel
 * methods. inject(Channel) adds an inbound and an outbound interceptor that share the default
 * TransformerRegistry. It also stores a root state handler in a channel attribute that the
 * interceptors read. replaceConfig swaps both interceptors and that attribute for ones built on a
 * fresh registry, and it needs setRegistryAccess to have been called first, because it copies that
 * access from the default registry.
 */
package dev.ixvatec.permixta.injection;

import dev.ixvatec.permixta.transformers.PacketStateHandler;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.PermixtaConfig;
import dev.ixvatec.permixta.util.ServiceUtil;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.util.List;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public final class InjectionManager {

    /**
     * Per-channel slot for the root state handler; both interceptors read it on every packet, and
     * uninject clears it.
     */
    static final AttributeKey<PacketStateHandler<?>> STATE_HANDLER = AttributeKey
        .newInstance("permixta:state_handler");
    public static final String INBOUND_HANDLER_NAME = "permixta_interceptor_inbound";
    public static final String OUTBOUND_HANDLER_NAME = "permixta_interceptor_outbound";

    private static final String DECODER = "decoder";
    private static final String INBOUND_CONFIG = "inbound_config";
    private static final String ENCODER = "encoder";
    private static final String OUTBOUND_CONFIG = "outbound_config";

    private final TransformerRegistry defaultRegistry;
    private final PermixtaInboundInterceptor defaultInboundInterceptor;
    private final PermixtaOutboundInterceptor defaultOutboundInterceptor;
    /**
     * Entrypoints are found through ServiceUtil with this class's loader and fixed when the
     * manager is built; both bulk methods walk them in this order.
     */
    private final List<Entrypoint> entrypoints = ServiceUtil
        .loadSupported(Entrypoint.class, getClass().getClassLoader())
        .toList();

    public InjectionManager(PermixtaConfig defaultConfig) {
        this.defaultRegistry = new TransformerRegistry(defaultConfig);
        this.defaultInboundInterceptor = new PermixtaInboundInterceptor(this.defaultRegistry);
        this.defaultOutboundInterceptor = new PermixtaOutboundInterceptor(this.defaultRegistry);
    }

    public void inject() {
        for (var entrypoint : this.entrypoints) {
            entrypoint.inject(this);
        }
    }

    public void uninject() {
        for (var entrypoint : this.entrypoints) {
            entrypoint.uninject(this);
        }
    }

    public void inject(@Nullable Channel channel) {
        if (channel == null || !channel.isActive()) {
            return;
        }

        // Anchors after the decoder when the pipeline has one, else after inbound_config; Netty's
        // addAfter throws if the chosen name is absent.
        String inboundHandler = channel.pipeline().names().contains(DECODER) ? DECODER :
            INBOUND_CONFIG;
        String outboundHandler = channel.pipeline().names().contains(ENCODER) ? ENCODER :
            OUTBOUND_CONFIG;

        channel.pipeline()
            .addAfter(inboundHandler, INBOUND_HANDLER_NAME, this.defaultInboundInterceptor)
            .addAfter(outboundHandler, OUTBOUND_HANDLER_NAME, this.defaultOutboundInterceptor);
        channel.attr(STATE_HANDLER).set(this.defaultRegistry.createRootHandler(channel));
    }

    public void uninject(@Nullable Channel channel) {
        if (channel != null && channel.isActive()) {
            channel.pipeline().remove(INBOUND_HANDLER_NAME);
            channel.pipeline().remove(OUTBOUND_HANDLER_NAME);
            channel.attr(STATE_HANDLER).set(null);
        }
    }

    /**
     * Used to replace the configuration in packet transformers.
     */
    public void replaceConfig(Channel channel, PermixtaConfig config) {
        var transformerRegistry = new TransformerRegistry(config);
        // getRegistryAccess throws IllegalStateException if setRegistryAccess was not called
        // earlier, so this call must come after it.
        transformerRegistry.setRegistryAccess(this.defaultRegistry.getRegistryAccess());

        // The pipeline changes and the new state handler are applied on the channel's event loop,
        // and a channel that closed before the task runs is left unchanged.
        channel.eventLoop().execute(() -> {
            if (!channel.isActive()) {
                return;
            }

            channel.pipeline()
                .replace(INBOUND_HANDLER_NAME, INBOUND_HANDLER_NAME,
                    new PermixtaInboundInterceptor(transformerRegistry));
            channel.pipeline()
                .replace(OUTBOUND_HANDLER_NAME, OUTBOUND_HANDLER_NAME,
                    new PermixtaOutboundInterceptor(transformerRegistry));
            channel.attr(STATE_HANDLER)
                .set(transformerRegistry.createRootHandler(channel));
        });
    }

    public void setRegistryAccess(Object registryAccess) {
        this.defaultRegistry.setRegistryAccess(registryAccess);
    }

    public interface Entrypoint {
        void inject(InjectionManager injectionManager);

        void uninject(InjectionManager injectionManager);
    }
}
