/*
 * Rebuilds a combined position and rotation movement packet. X and Z go through mutateX and
 * mutateZ and yaw through mutateYaw, while Y, pitch and the on-ground and horizontal-collision
 * flags are copied unchanged.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MovePlayerPosRotTransformer extends PacketTransformer<ServerboundMovePlayerPacket.PosRot, PermixtaConverter> {

    public MovePlayerPosRotTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ServerboundMovePlayerPacket.PosRot transform(ServerboundMovePlayerPacket.PosRot packet) {
        // The 0 passed to each getter is only a fallback for packets without position or rotation;
        // PosRot carries both, so the real values are read.
        return new ServerboundMovePlayerPacket.PosRot(
                this.conf.mutateX(packet.getX(0)),
                packet.getY(0),
                this.conf.mutateZ(packet.getZ(0)),
                this.conf.mutateYaw(packet.getYRot(0)),
                packet.getXRot(0),
                packet.isOnGround(),
                packet.horizontalCollision());
    }

}
