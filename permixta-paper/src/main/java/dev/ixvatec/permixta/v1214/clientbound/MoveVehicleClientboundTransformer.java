/*
 * Rebuilds a vehicle move packet with its position vector through mutateVec and its yaw through
 * mutateYaw, copying the pitch unchanged.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundMoveVehiclePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MoveVehicleClientboundTransformer extends PacketTransformer<ClientboundMoveVehiclePacket, PermixtaConverter> {
	public MoveVehicleClientboundTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ClientboundMoveVehiclePacket transform(ClientboundMoveVehiclePacket packet) {
		// Unlike the entity move packets, the angles here are passed as plain floats with no
		// repacking.
		return new ClientboundMoveVehiclePacket(
				conf.mutateVec(packet.position()),
				conf.mutateYaw(packet.yRot()),
				packet.xRot()
		);
	}
}
