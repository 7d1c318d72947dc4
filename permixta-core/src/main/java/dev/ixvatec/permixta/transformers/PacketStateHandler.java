package dev.ixvatec.permixta.transformers;

import dev.ixvatec.permixta.util.PermixtaConfig;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * One instance per channel per registry, built by the root handler. It sees every read and every
 * write, and the direction is given by the promise.
 */
@NullMarked
public abstract class PacketStateHandler<C extends PermixtaConfig> {

    protected final TransformerRegistry registry;
    protected final C conf;
    protected final Channel channel;

    public PacketStateHandler(TransformerRegistry registry, C conf, Channel channel) {
        this.registry = registry;
        this.conf = conf;
        this.channel = channel;
    }

    /**
     * Forward the packet depending on the channel direction.
     *
     * @param ctx the channel context
     * @param message the message to forward
     * @param promise if non null the packet will be written, otherwise fired as read packet
     *
     * @return always {@code false}
     */
    protected boolean forward(
        ChannelHandlerContext ctx,
        Object message,
        @Nullable ChannelPromise promise
    ) {
        // Read path: the message goes to the next inbound handler. Write path: it is written from
        // this context toward the head, completing the caller's promise.
        if (promise == null) {
            ctx.fireChannelRead(message);
        } else {
            ctx.write(message, promise);
        }
        // The message was already sent on here, so false makes the interceptor stop instead of
        // passing it a second time.
        return false;
    }

    /**
     * Handle the packet state.
     *
     * @param ctx the channel context
     * @param message the message to handle
     * @param promise if non null the packet will be written, otherwise fired as read packet
     *
     * @return {@code true} to allow further packet processing, {@code false} to cancel it
     */
    public abstract boolean handle(
        ChannelHandlerContext ctx,
        Object message,
        @Nullable ChannelPromise promise
    );

    public C getConfig() {
        return this.conf;
    }

    @FunctionalInterface
    public interface Constructor<C extends PermixtaConfig> {
        /**
         * Called once per channel each time a registry creates a root handler.
         */
        PacketStateHandler<C> construct(
            TransformerRegistry registry, C conf, Channel channel
        );
    }
}
