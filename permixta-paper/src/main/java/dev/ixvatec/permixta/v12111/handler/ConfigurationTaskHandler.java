/*
 * Catches Minecraft's inbound and outbound configuration tasks as they pass through the pipeline.
 * Each task is forwarded wrapped with an extra step that runs after it. That step removes the
 * interceptor handler and reinserts it directly after "decoder" or "encoder". Other messages
 * return true untouched.
 */
package dev.ixvatec.permixta.v12111.handler;

import dev.ixvatec.permixta.injection.InjectionManager;
import dev.ixvatec.permixta.transformers.PacketStateHandler;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import net.minecraft.network.UnconfiguredPipelineHandler;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public class ConfigurationTaskHandler extends PacketStateHandler<PermixtaConverter> {

    public ConfigurationTaskHandler(TransformerRegistry registry, PermixtaConverter conf, Channel channel) {
        super(registry, conf, channel);
    }

    @Override
    public boolean handle(ChannelHandlerContext ctx, Object message, @Nullable ChannelPromise promise) {
        return switch (message) {
            // andThen runs the move after the original task has changed the pipeline, so the
            // interceptor ends up next to the codec wherever the task left things. Removal must
            // come first because Netty's addAfter rejects a name that is still in use.
            case UnconfiguredPipelineHandler.InboundConfigurationTask task -> forward(ctx,
                    task.andThen(taskCtx -> {
                        // move the interceptor back directly after the decoder
                        ChannelHandler inboundHandler = taskCtx.pipeline()
                                .remove(InjectionManager.INBOUND_HANDLER_NAME);
                        taskCtx.pipeline().addAfter("decoder",
                                InjectionManager.INBOUND_HANDLER_NAME, inboundHandler);
                    }), promise);
            case UnconfiguredPipelineHandler.OutboundConfigurationTask task -> forward(ctx,
                    task.andThen(taskCtx -> {
                        // move the interceptor back directly after the encoder
                        ChannelHandler outboundHandler = taskCtx.pipeline()
                                .remove(InjectionManager.OUTBOUND_HANDLER_NAME);
                        // The outbound case mirrors the inbound one, using the outbound handler
                        // name and "encoder".
                        taskCtx.pipeline().addAfter("encoder",
                                InjectionManager.OUTBOUND_HANDLER_NAME, outboundHandler);
                    }), promise);
            default -> true;
        };
    }
}
