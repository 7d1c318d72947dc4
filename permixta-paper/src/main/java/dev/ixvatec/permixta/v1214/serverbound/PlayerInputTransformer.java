/*
 * Adjusts incoming movement-key input packets when exactly one of the converter's X and Z flips is
 * enabled, by exchanging the left and right key states. With both flips or neither enabled, the
 * packet is returned untouched.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.world.entity.player.Input;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class PlayerInputTransformer extends PacketTransformer<ServerboundPlayerInputPacket, PermixtaConverter> {
	public PlayerInputTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundPlayerInputPacket transform(ServerboundPlayerInputPacket packet) {
		// if flipX and flipZ, don't change. if only one, change.
		if (conf.isFlipX() == conf.isFlipZ()) return packet;
		// Input's constructor takes left before right, so passing right() third and left() fourth
		// swaps strafing. For example, with flipX true and flipZ false, a player holding only left
		// produces a packet with right set.
		Input input = packet.input();
		return new ServerboundPlayerInputPacket(
			new Input(
				input.forward(), // TODO: maybe invert?
				input.backward(),
				input.right(),
				input.left(),
				input.jump(),
				input.shift(),
				input.sprint()
			)
		);
	}
}
