/*
 * Rewrites the packet that spawns an entity on the client. It builds a new packet whose X, Z, yaw,
 * head yaw, velocity and type-specific data go through the converter in conf. Id, UUID, Y, pitch
 * and type are copied unchanged. Block-attached types take a block-coordinate path, and mutateData
 * picks how the data int is converted based on the entity type.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class AddEntityTransformer extends PacketTransformer<ClientboundAddEntityPacket, PermixtaConverter> {
    public AddEntityTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundAddEntityPacket transform(ClientboundAddEntityPacket packet) {
        var type = packet.getType();

        double posX, posZ;
        // The floor happens before the converter sees the value, so a frame at x = -0.5 reaches
        // mutatePosX as block -1, not 0.
        if (type == EntityType.ITEM_FRAME || type == EntityType.GLOW_ITEM_FRAME || type == EntityType.LEASH_KNOT || type == EntityType.PAINTING) {
            // Block-attached entities are placed by their block position
            posX = conf.mutatePosX(Mth.floor(packet.getX()));
            posZ = conf.mutatePosZ(Mth.floor(packet.getZ()));
        } else {
            posX = conf.mutateX(packet.getX());
            posZ = conf.mutateZ(packet.getZ());
        }

        // Yaw conversion is applied to both body yaw and head yaw, while pitch and Y pass through
        // untouched. The three velocity parts are handed to mutateVec together.
        return new ClientboundAddEntityPacket(packet.getId(), packet.getUUID(),
                posX, packet.getY(), posZ, packet.getXRot(),
                conf.mutateYaw(packet.getYRot()), type, mutateData(packet.getType(), packet.getData()),
                conf.mutateVec(packet.getXa(), packet.getYa(), packet.getZa()), conf.mutateYaw(packet.getYHeadRot()));
    }

    /**
     * Falling blocks carry a block state id, converted with mutateStateId. Frames and paintings
     * carry a 3D direction value, which is decoded, converted and re-encoded. Leash knots and all
     * other types keep their data as is, even though leash knots take the floored path above.
     */
    private int mutateData(EntityType<?> entityType, int data) {
        if (entityType == EntityType.FALLING_BLOCK) {
            return conf.mutateStateId(data);
        } else if (entityType == EntityType.ITEM_FRAME ||
                entityType == EntityType.GLOW_ITEM_FRAME ||
                entityType == EntityType.PAINTING) {
            var direction = Direction.from3DDataValue(data);
            return conf.mutateDirection(direction).get3DDataValue();
        }
        return data;
    }
}
