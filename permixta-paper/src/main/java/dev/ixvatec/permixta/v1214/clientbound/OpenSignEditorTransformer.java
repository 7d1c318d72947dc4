/*
 * Rebuilds a sign editor packet with the sign's block position passed through mutatePos.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundOpenSignEditorPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class OpenSignEditorTransformer extends PacketTransformer<ClientboundOpenSignEditorPacket, PermixtaConverter> {
	public OpenSignEditorTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ClientboundOpenSignEditorPacket transform(ClientboundOpenSignEditorPacket packet) {
		// The front-or-back text flag is copied unchanged, and only the position is converted.
		return new ClientboundOpenSignEditorPacket(conf.mutatePos(packet.getPos()), packet.isFrontText());
	}
}
