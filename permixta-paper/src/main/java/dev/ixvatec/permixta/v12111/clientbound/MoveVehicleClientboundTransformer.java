/*
 * Rebuilds the clientbound vehicle-move packet from the received one. The position vector goes
 * through the converter's mutateVec and the yaw through mutateYaw, while the pitch is copied
 * unchanged. The converter is the inherited conf, and the received packet is not modified.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundMoveVehiclePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MoveVehicleClientboundTransformer extends PacketTransformer<ClientboundMoveVehiclePacket, PermixtaConverter> {
    public MoveVehicleClientboundTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundMoveVehiclePacket transform(ClientboundMoveVehiclePacket packet) {
        return new ClientboundMoveVehiclePacket(
            conf.mutateVec(packet.position()),
            conf.mutateYaw(packet.yRot()),
            packet.xRot());
    }
}
