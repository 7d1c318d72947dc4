/*
 * Rebuilds incoming rotation-only movement packets, passing yaw through the converter's mutateYaw.
 * Pitch, the on-ground flag and horizontal collision are copied unchanged.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MovePlayerRotTransformer extends PacketTransformer<ServerboundMovePlayerPacket.Rot, PermixtaConverter> {
	public MovePlayerRotTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundMovePlayerPacket.Rot transform(ServerboundMovePlayerPacket.Rot packet) {
		// Pitch is left alone. The 0.0f fallbacks go unused because a Rot packet always carries
		// its rotation.
		return new ServerboundMovePlayerPacket.Rot(
			conf.mutateYaw(packet.getYRot(0.0f)), packet.getXRot(0.0f),
			packet.isOnGround(), packet.horizontalCollision()
		);
	}
}
