/*
 * Rebuilds a serverbound vehicle move packet: the whole position vector goes through mutateVec and
 * the yaw through mutateYaw, while pitch and the on-ground flag are kept.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundMoveVehiclePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MoveVehicleServerboundTransformer extends PacketTransformer<ServerboundMoveVehiclePacket, PermixtaConverter> {

    public MoveVehicleServerboundTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ServerboundMoveVehiclePacket transform(ServerboundMoveVehiclePacket packet) {
        // Unlike the player move packets, Y reaches the converter here as part of the vector, so
        // any change mutateVec makes to Y applies.
        return new ServerboundMoveVehiclePacket(
                this.conf.mutateVec(packet.position()),
                this.conf.mutateYaw(packet.yRot()),
                packet.xRot(),
                packet.onGround());
    }

}
