/*
 * Netty outbound handler and the write-side twin of the inbound interceptor. Each written message
 * goes past the channel's state handler and then through the registry's transformer, and is then
 * written on with the caller's promise. It is sharable, and its only state is the registry.
 */
package dev.ixvatec.permixta.injection;

import dev.ixvatec.permixta.transformers.PacketStateHandler;
import dev.ixvatec.permixta.transformers.TransformerRegistry;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.util.Attribute;
import io.netty.util.ReferenceCountUtil;

import org.jspecify.annotations.NullMarked;

@ChannelHandler.Sharable
@NullMarked
public final class PermixtaOutboundInterceptor extends ChannelOutboundHandlerAdapter {

    private final TransformerRegistry registry;

    public PermixtaOutboundInterceptor(TransformerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise)
        throws Exception {
        Attribute<PacketStateHandler<?>> handler = ctx.channel().attr(InjectionManager.STATE_HANDLER);
        // The real promise marks this as a write; on false the message is released and nothing
        // further is written here.
        if (handler != null && !handler.get().handle(ctx, msg, promise)) {
            ReferenceCountUtil.release(msg); // release the message when processing was cancelled
            return;
        }
        super.write(ctx, this.registry.transform(msg), promise);
    }
}
