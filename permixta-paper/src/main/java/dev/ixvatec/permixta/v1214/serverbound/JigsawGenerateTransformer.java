/*
 * Rewrites incoming jigsaw-generate requests so the target block position goes through the
 * converter's mutatePos. The level count and keep-jigsaws flag are copied unchanged into a newly
 * built packet.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundJigsawGeneratePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class JigsawGenerateTransformer extends PacketTransformer<ServerboundJigsawGeneratePacket, PermixtaConverter> {
	public JigsawGenerateTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundJigsawGeneratePacket transform(ServerboundJigsawGeneratePacket packet) {
		// The position is the only argument that passes through the converter.
		return new ServerboundJigsawGeneratePacket(
			conf.mutatePos(packet.getPos()),
			packet.levels(),
			packet.keepJigsaws()
		);
	}
}
