/*
 * Chains every state handler registered in a registry for one channel. The constructor builds one
 * instance per registered constructor, in registration order, each with its own derived config.
 * handle asks them in turn and stops at the first that returns false, so later handlers never see
 * that message. With none registered, it returns true.
 */
package dev.ixvatec.permixta.transformers;

import dev.ixvatec.permixta.util.PermixtaConfig;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.util.List;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
final class RootPacketStateHandler extends PacketStateHandler<PermixtaConfig> {

    private final List<? extends PacketStateHandler<?>> handlers;

    public RootPacketStateHandler(
        TransformerRegistry registry, PermixtaConfig conf, Channel channel
    ) {
        super(registry, conf, channel);
        this.handlers = registry.stateHandlerCtors.stream()
            .map(ctor -> ctor.construct(registry, conf, channel))
            .toList();
    }

    @Override
    public boolean handle(ChannelHandlerContext ctx, Object message, @Nullable ChannelPromise promise) {
        for (var handler : this.handlers) {
            if (!handler.handle(ctx, message, promise)) {
                return false;
            }
        }
        return true;
    }
}
