/*
 * Rebuilds incoming combined position-and-rotation movement packets. X and Z pass through mutateX
 * and mutateZ, and yaw through mutateYaw. Y, pitch, the on-ground flag and horizontal collision
 * are copied unchanged.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MovePlayerPosRotTransformer extends PacketTransformer<ServerboundMovePlayerPacket.PosRot, PermixtaConverter> {
	public MovePlayerPosRotTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundMovePlayerPacket.PosRot transform(ServerboundMovePlayerPacket.PosRot packet) {
		// The 0.0 arguments are the fallbacks the getters return when a component is absent. A
		// PosRot packet carries both position and rotation, so they are not used here.
		return new ServerboundMovePlayerPacket.PosRot(
			conf.mutateX(packet.getX(0.0)), packet.getY(0.0), conf.mutateZ(packet.getZ(0.0)),
			conf.mutateYaw(packet.getYRot(0.0f)), packet.getXRot(0.0f),
			packet.isOnGround(), packet.horizontalCollision()
		);
	}
}
