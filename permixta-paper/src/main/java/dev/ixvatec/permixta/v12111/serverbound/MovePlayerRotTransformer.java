/*
 * Rebuilds a rotation-only movement packet with yaw converted through mutateYaw, keeping pitch and
 * the on-ground and horizontal-collision flags as they are.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MovePlayerRotTransformer extends PacketTransformer<ServerboundMovePlayerPacket.Rot, PermixtaConverter> {

    public MovePlayerRotTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ServerboundMovePlayerPacket.Rot transform(ServerboundMovePlayerPacket.Rot packet) {
        // Rot always carries a rotation, so the 0 passed to the getters is a fallback that is not
        // reached.
        return new ServerboundMovePlayerPacket.Rot(
                this.conf.mutateYaw(packet.getYRot(0)),
                packet.getXRot(0),
                packet.isOnGround(),
                packet.horizontalCollision());
    }

}
