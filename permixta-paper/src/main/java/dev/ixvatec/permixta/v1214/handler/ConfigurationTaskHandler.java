/*
 * Watches pipeline messages for the inbound and outbound configuration tasks and wraps each one.
 * After the task has run, the matching interceptor handler is moved back beside the codec: the
 * inbound one after "decoder", the outbound one after "encoder". Both wrapped tasks go on through
 * forward with the original promise, and handle returns true for any other message.
 */
package dev.ixvatec.permixta.v1214.handler;

import dev.ixvatec.permixta.injection.InjectionManager;
import dev.ixvatec.permixta.transformers.PacketStateHandler;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import net.minecraft.network.UnconfiguredPipelineHandler;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public class ConfigurationTaskHandler extends PacketStateHandler<PermixtaConverter> {
	public ConfigurationTaskHandler(TransformerRegistry registry, PermixtaConverter conf, Channel contextChannel) {
		super(registry, conf, contextChannel);
	}

	@Override
	public boolean handle(ChannelHandlerContext ctx, Object message, @Nullable ChannelPromise promise) {
		return switch (message) {
			// andThen runs the repositioning only once the wrapped task has finished, so it sees
			// the pipeline as the task left it.
			case UnconfiguredPipelineHandler.InboundConfigurationTask task -> this.forward(ctx, task.andThen(taskCtx -> {
				// move the interceptor back directly after the decoder
				ChannelHandler inboundHandler = taskCtx.pipeline().remove(InjectionManager.INBOUND_HANDLER_NAME);
				// Netty requires handler names to be unique in a pipeline, so the handler is
				// removed before being added again under the same name. Removing by name throws if
				// no such handler is present.
				taskCtx.pipeline().addAfter("decoder", InjectionManager.INBOUND_HANDLER_NAME, inboundHandler);
			}), promise);
			case UnconfiguredPipelineHandler.OutboundConfigurationTask task -> this.forward(ctx, task.andThen(taskCtx -> {
				// move the interceptor back directly after the encoder
				ChannelHandler outboundHandler = taskCtx.pipeline().remove(InjectionManager.OUTBOUND_HANDLER_NAME);
				// This follows the same remove-then-add order as the inbound case. addAfter fails
				// if no handler named "encoder" exists.
				taskCtx.pipeline().addAfter("encoder", InjectionManager.OUTBOUND_HANDLER_NAME, outboundHandler);
			}), promise);
			default -> true;
		};
	}
}
