/*
 * Rebuilds incoming player-action packets. The block position is converted with mutatePos and the
 * clicked face with mutateDirection, while the action kind and sequence number are copied
 * unchanged.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class PlayerActionTransformer extends PacketTransformer<ServerboundPlayerActionPacket, PermixtaConverter> {
	public PlayerActionTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundPlayerActionPacket transform(ServerboundPlayerActionPacket packet) {
		// The sequence number is copied as it was because it identifies the action for
		// acknowledgement rather than any location.
		return new ServerboundPlayerActionPacket(packet.getAction(), conf.mutatePos(packet.getPos()), conf.mutateDirection(packet.getDirection()), packet.getSequence());
	}
}
