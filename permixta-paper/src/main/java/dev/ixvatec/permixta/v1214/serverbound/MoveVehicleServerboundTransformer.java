/*
 * Rebuilds incoming vehicle-movement packets so the vehicle position goes through the converter's
 * mutateVec and its yaw through mutateYaw. Pitch and the on-ground flag are copied unchanged into
 * the new packet.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundMoveVehiclePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MoveVehicleServerboundTransformer extends PacketTransformer<ServerboundMoveVehiclePacket, PermixtaConverter> {
	public MoveVehicleServerboundTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundMoveVehiclePacket transform(ServerboundMoveVehiclePacket packet) {
		// Here the position is converted as a whole vector, unlike the player movement packets,
		// which convert X and Z separately.
		return new ServerboundMoveVehiclePacket(conf.mutateVec(packet.position()), conf.mutateYaw(packet.yRot()), packet.xRot(), packet.onGround());
	}
}
