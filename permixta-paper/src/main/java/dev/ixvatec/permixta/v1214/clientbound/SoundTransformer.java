/*
 * Rebuilds outgoing sound packets so that only the X and Z coordinates go through the converter.
 * The sound, source category, Y, volume, pitch and seed are copied unchanged.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSoundPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SoundTransformer extends PacketTransformer<ClientboundSoundPacket, PermixtaConverter> {
	public SoundTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ClientboundSoundPacket transform(ClientboundSoundPacket packet) {
		// Only the horizontal coordinates are converted. The other arguments are passed straight
		// from the getters in the constructor's order.
		return new ClientboundSoundPacket(
			packet.getSound(), packet.getSource(),
			conf.mutateX(packet.getX()), packet.getY(), conf.mutateZ(packet.getZ()),
			packet.getVolume(), packet.getPitch(),
			packet.getSeed()
		);
	}
}
