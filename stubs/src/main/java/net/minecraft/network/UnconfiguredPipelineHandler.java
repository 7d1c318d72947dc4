// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

/**
 * Runs the configuration tasks written to the channel when they reach this handler, on its
 * pipeline; every other message passes on.
 */
public class UnconfiguredPipelineHandler extends ChannelOutboundHandlerAdapter {
    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
        switch (msg) {
            case InboundConfigurationTask task -> task.run(ctx);
            case OutboundConfigurationTask task -> task.run(ctx);
            default -> {
                ctx.write(msg, promise);
                return;
            }
        }
        promise.trySuccess();
    }

    @FunctionalInterface
    public interface InboundConfigurationTask {
        void run(ChannelHandlerContext ctx);

        default InboundConfigurationTask andThen(InboundConfigurationTask next) {
            return ctx -> {
                run(ctx);
                next.run(ctx);
            };
        }
    }

    @FunctionalInterface
    public interface OutboundConfigurationTask {
        void run(ChannelHandlerContext ctx);

        default OutboundConfigurationTask andThen(OutboundConfigurationTask next) {
            return ctx -> {
                run(ctx);
                next.run(ctx);
            };
        }
    }
}
