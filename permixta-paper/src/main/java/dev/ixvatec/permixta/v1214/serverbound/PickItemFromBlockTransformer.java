/*
 * Rewrites incoming pick-item-from-block requests so the picked block position passes through the
 * converter's mutatePos. The include-data flag is kept, and a newly built packet is returned.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundPickItemFromBlockPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class PickItemFromBlockTransformer extends PacketTransformer<ServerboundPickItemFromBlockPacket, PermixtaConverter> {
	public PickItemFromBlockTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundPickItemFromBlockPacket transform(ServerboundPickItemFromBlockPacket packet) {
		// includeData is a plain flag, so the position is the only value converted.
		return new ServerboundPickItemFromBlockPacket(conf.mutatePos(packet.pos()), packet.includeData());
	}
}
