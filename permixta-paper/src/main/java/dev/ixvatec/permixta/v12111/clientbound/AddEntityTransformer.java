/*
 * Rebuilds an entity-spawn packet with its horizontal position, yaw, head yaw, movement vector and
 * type-specific data passed through the converter. Item frames, glow item frames, leash knots and
 * paintings have their X and Z floored to whole blocks before the block-position mutators are
 * applied. All other entities keep fractional coordinates and use the double mutators. Entity id,
 * UUID, Y, pitch and type are copied unchanged into the new packet.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class AddEntityTransformer extends PacketTransformer<ClientboundAddEntityPacket, PermixtaConverter> {
    public AddEntityTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundAddEntityPacket transform(final ClientboundAddEntityPacket packet) {
        EntityType<?> type = packet.getType();
        final double posX;
        final double posZ;
        // For example, an X of 10.7 floors to 10 and -0.5 floors to -1, because Mth.floor rounds
        // toward negative infinity. Those whole-block values then go to mutatePosX/mutatePosZ
        // rather than mutateX/mutateZ.
        if (type == EntityType.ITEM_FRAME || type == EntityType.GLOW_ITEM_FRAME
            || type == EntityType.LEASH_KNOT || type == EntityType.PAINTING) {
            posX = this.conf.mutatePosX(Mth.floor(packet.getX()));
            posZ = this.conf.mutatePosZ(Mth.floor(packet.getZ()));
        } else {
            posX = this.conf.mutateX(packet.getX());
            posZ = this.conf.mutateZ(packet.getZ());
        }

        // Body yaw and head yaw both go through mutateYaw, so the two stay consistent. Pitch is
        // not touched.
        return new ClientboundAddEntityPacket(
            packet.getId(),
            packet.getUUID(),
            posX, packet.getY(), posZ,
            packet.getXRot(),
            this.conf.mutateYaw(packet.getYRot()),
            type,
            this.mutateData(packet.getType(), packet.getData()),
            this.conf.mutateVec(packet.getMovement()),
            this.conf.mutateYaw(packet.getYHeadRot())
        );
    }

    /**
     * Falling blocks carry a block state id. Item frames, glow frames and paintings carry a
     * Direction 3D data value, which is decoded, mutated and re-encoded. Any other type, leash
     * knots included, returns the data unchanged.
     */
    private int mutateData(final EntityType<?> entityType, final int data) {
        if (entityType == EntityType.FALLING_BLOCK)
            return this.conf.mutateStateId(data);
        if (entityType == EntityType.ITEM_FRAME || entityType == EntityType.GLOW_ITEM_FRAME
            || entityType == EntityType.PAINTING) {
            Direction direction = Direction.from3DDataValue(data);
            return this.conf.mutateDirection(direction).get3DDataValue();
        }
        return data;
    }
}
