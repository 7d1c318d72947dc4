/*
 * Tracks block, item and text display entities by id and rewrites their entity-data packets. An
 * add-entity packet of one of those types, when conf.isEmpty() is false, stores id to type in the
 * inherited entityData map. A later entity-data packet for a stored id is rebuilt with each value
 * run through mutateValue, passed to registry.transform, and forwarded with the caller's promise.
 * super.handle runs first on every message, before the switch.
 */
package dev.ixvatec.permixta.v12111.handler;

import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;

import org.joml.Quaternionfc;
import org.joml.Vector3fc;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Mirrors the transformation of display entities: translation and scale (VECTOR3) through
 * mutateVec, the left and right rotations (QUATERNION) through mutateQuat. Only display entities
 * get this, so they are tracked from their add-entity packet.
 */
@NullMarked
public class DisplayPacketHandler extends AbstractEntityPacketStateHandler<EntityType<?>> {

    public DisplayPacketHandler(TransformerRegistry registry, PermixtaConverter conf, Channel channel) {
        super(registry, conf, channel);
    }

    @Override
    public boolean handle(ChannelHandlerContext ctx, Object message, @Nullable ChannelPromise promise) {
        super.handle(ctx, message, promise);
        return switch (message) {
            // When conf.isEmpty() is true nothing is stored, so this entity's data packets never
            // match the next case.
            case ClientboundAddEntityPacket packet when !conf.isEmpty() && (packet.getType() == EntityType.BLOCK_DISPLAY
                    || packet.getType() == EntityType.ITEM_DISPLAY || packet.getType() == EntityType.TEXT_DISPLAY) -> {
                entityData.put(packet.getId(), packet.getType());
                yield true;
            }
            // The replacement still goes through the transformers for its other values.
            case ClientboundSetEntityDataPacket packet when entityData.containsKey(packet.id()) -> forward(ctx,
                    registry.transform(new ClientboundSetEntityDataPacket(packet.id(),
                            conf.mutateList(packet.packedItems(), this::mutateValue))), promise);
            // Untracked entity data and all other messages return true and are not rebuilt.
            default -> true;
        };
    }

    /**
     * Picks the case by serializer identity and keeps the value id. A VECTOR3 value goes through
     * mutateVec and a QUATERNION value through mutateQuat, each rebuilt with its own serializer.
     */
    private SynchedEntityData.DataValue<?> mutateValue(SynchedEntityData.DataValue<?> value) {
        if (value.serializer() == EntityDataSerializers.VECTOR3) {
            return new SynchedEntityData.DataValue<>(value.id(), EntityDataSerializers.VECTOR3,
                    conf.mutateVec((Vector3fc) value.value()));
        }
        if (value.serializer() == EntityDataSerializers.QUATERNION) {
            return new SynchedEntityData.DataValue<>(value.id(), EntityDataSerializers.QUATERNION,
                    conf.mutateQuat((Quaternionfc) value.value()));
        }
        // Any other serializer returns the same DataValue object.
        return value;
    }
}
