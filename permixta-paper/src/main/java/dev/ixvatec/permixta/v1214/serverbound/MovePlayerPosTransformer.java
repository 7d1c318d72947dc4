/*
 * Rebuilds incoming position-only movement packets, sending X and Z through the converter. Y, the
 * on-ground flag and horizontal collision are copied unchanged, and no rotation is read.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MovePlayerPosTransformer extends PacketTransformer<ServerboundMovePlayerPacket.Pos, PermixtaConverter> {
	public MovePlayerPosTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundMovePlayerPacket.Pos transform(ServerboundMovePlayerPacket.Pos packet) {
		// The 0.0 fallbacks apply only to absent components, and a Pos packet always carries its
		// coordinates.
		return new ServerboundMovePlayerPacket.Pos(
				conf.mutateX(packet.getX(0.0)), packet.getY(0.0), conf.mutateZ(packet.getZ(0.0)),
				packet.isOnGround(), packet.horizontalCollision()
		);
	}
}
