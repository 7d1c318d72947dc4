package dev.ixvatec.permixta.v12111.handler;

import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.PaintingVariant;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Re-anchors mirrored paintings of even width. A painting w blocks wide covers the blocks k steps
 * from its anchor toward the counter-clockwise side of its facing, for k from -(w-1)/2 to w/2
 * (integer division): an even width reaches one block further counter-clockwise. A single flip
 * turns that side into the clockwise side of the mirrored facing, so the mirrored blocks reach one
 * block further clockwise, and the client's painting covers them only when anchored one block
 * clockwise of its mirrored facing. Odd widths are symmetric, and both flips together are a half
 * turn that keeps the sides, so neither is shifted. The width arrives with the variant in entity
 * data after the add-entity packet, so the shift follows as a one-block relative move.
 */
@NullMarked
public class PaintingPacketHandler extends AbstractEntityPacketStateHandler<Direction> {

    public PaintingPacketHandler(TransformerRegistry registry, PermixtaConverter conf, Channel channel) {
        super(registry, conf, channel);
    }

    @Override
    public boolean handle(ChannelHandlerContext ctx, Object message, @Nullable ChannelPromise promise) {
        super.handle(ctx, message, promise);
        switch (message) {
            // Paintings are only tracked, by their mirrored facing, when exactly one axis flips.
            case ClientboundAddEntityPacket packet when packet.getType() == EntityType.PAINTING
                    && conf.isFlipX() != conf.isFlipZ() ->
                entityData.put(packet.getId(), conf.mutateDirection(Direction.from3DDataValue(packet.getData())));
            case ClientboundSetEntityDataPacket packet when entityData.containsKey(packet.id()) -> {
                for (var value : packet.packedItems()) {
                    // The first variant decides; the painting is not tracked after it.
                    if (value.value() instanceof Holder<?> holder && holder.value() instanceof PaintingVariant variant) {
                        Direction shift = entityData.remove(packet.id()).getClockWise();
                        if (variant.width() % 2 == 0) {
                            // Move deltas count 1/4096 of a block.
                            ctx.write(new ClientboundMoveEntityPacket.Pos(packet.id(), (short) (shift.getStepX() * 4096),
                                    (short) 0, (short) (shift.getStepZ() * 4096), false));
                        }
                    }
                }
            }
            default -> {
            }
        }
        return true;
    }
}
