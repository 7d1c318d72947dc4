package dev.ixvatec.permixta.v12111.handler;

import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Mirrors the item rotation r (0-7, an eighth turn each) of item frames, tracked as lying flat
 * (floor or ceiling) or not. A single flip reverses the sense of turning, so r becomes (8 - r) % 8;
 * both flips are a half turn about the vertical. On a wall the item's rotation-0 direction is up,
 * which no flip moves, so the half turn keeps r. On a floor or ceiling it points along Z, which
 * flipping Z reverses, adding a half turn: flipX gives (8 - r) % 8, flipZ (12 - r) % 8 and both
 * (r + 4) % 8.
 */
@NullMarked
public class ItemFramePacketHandler extends AbstractEntityPacketStateHandler<Boolean> {
    // ItemFrame#DATA_ROTATION
    private static final int DATA_ROTATION_ID = 9;

    public ItemFramePacketHandler(TransformerRegistry registry, PermixtaConverter conf, Channel channel) {
        super(registry, conf, channel);
    }

    @Override
    public boolean handle(ChannelHandlerContext ctx, Object message, @Nullable ChannelPromise promise) {
        super.handle(ctx, message, promise);
        return switch (message) {
            case ClientboundAddEntityPacket packet when !conf.isEmpty() && (packet.getType() == EntityType.ITEM_FRAME
                    || packet.getType() == EntityType.GLOW_ITEM_FRAME) -> {
                entityData.put(packet.getId(), Direction.from3DDataValue(packet.getData()).getAxis() == Direction.Axis.Y);
                yield true;
            }
            // The replacement still goes through the transformers for its other values.
            case ClientboundSetEntityDataPacket packet when entityData.containsKey(packet.id()) -> {
                boolean flat = entityData.get(packet.id());
                yield forward(ctx, registry.transform(new ClientboundSetEntityDataPacket(packet.id(),
                        conf.mutateList(packet.packedItems(), value -> mutateValue(value, flat)))), promise);
            }
            default -> true;
        };
    }

    private SynchedEntityData.DataValue<?> mutateValue(SynchedEntityData.DataValue<?> value, boolean flat) {
        if (value.id() != DATA_ROTATION_ID || !(value.value() instanceof Integer rotation)) {
            return value;
        }
        int mirrored = conf.isFlipX() != conf.isFlipZ() ? 8 - rotation : rotation;
        return new SynchedEntityData.DataValue<>(value.id(), EntityDataSerializers.INT,
                (flat && conf.isFlipZ() ? mirrored + 4 : mirrored) % 8);
    }
}
