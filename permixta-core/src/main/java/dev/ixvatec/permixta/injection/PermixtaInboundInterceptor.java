/*
 * Netty inbound handler that runs each read message past the channel's state handler and then
 * through the registry's transformer before passing it on. It is marked sharable, so one instance
 * serves many channels and keeps no per-channel state.
 */
package dev.ixvatec.permixta.injection;

import dev.ixvatec.permixta.transformers.PacketStateHandler;
import dev.ixvatec.permixta.transformers.TransformerRegistry;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.Attribute;
import io.netty.util.ReferenceCountUtil;

import org.jspecify.annotations.NullMarked;

@ChannelHandler.Sharable
@NullMarked
public final class PermixtaInboundInterceptor extends ChannelInboundHandlerAdapter {

    private final TransformerRegistry registry;

    public PermixtaInboundInterceptor(TransformerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        Attribute<PacketStateHandler<?>> handler = ctx.channel().attr(InjectionManager.STATE_HANDLER);
        // A null promise tells the state handler this is a read; on false the message is dropped
        // and released.
        if (handler != null && !handler.get().handle(ctx, msg, null)) {
            ReferenceCountUtil.release(msg); // release the message when processing was cancelled
            return;
        }
        super.channelRead(ctx, this.registry.transform(msg));
    }
}
