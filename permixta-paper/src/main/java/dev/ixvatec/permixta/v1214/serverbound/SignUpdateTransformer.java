/*
 * Rebuilds each serverbound sign edit with its position passed through the converter's mutatePos,
 * so the server gets the sign at its own coordinates, while the side flag and text are copied
 * unchanged into a new packet.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundSignUpdatePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SignUpdateTransformer extends PacketTransformer<ServerboundSignUpdatePacket, PermixtaConverter> {
	public SignUpdateTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundSignUpdatePacket transform(ServerboundSignUpdatePacket packet) {
		// Only the sign position is mirrored back. The side flag and the four lines are kept.
		String[] lines = packet.getLines();
		return new ServerboundSignUpdatePacket(
				this.conf.mutatePos(packet.getPos()), packet.isFrontText(),
				lines[0], lines[1], lines[2], lines[3]
		);
	}
}
