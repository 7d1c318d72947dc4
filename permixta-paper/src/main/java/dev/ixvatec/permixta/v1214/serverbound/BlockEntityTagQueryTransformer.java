/*
 * Rewrites incoming block-entity tag queries so the queried block position passes through the
 * converter's mutatePos. The transaction id is copied unchanged.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundBlockEntityTagQueryPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class BlockEntityTagQueryTransformer extends PacketTransformer<ServerboundBlockEntityTagQueryPacket, PermixtaConverter> {
	public BlockEntityTagQueryTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundBlockEntityTagQueryPacket transform(ServerboundBlockEntityTagQueryPacket packet) {
		// A new packet is built instead of changing the received one, and the position is its only
		// converted field.
		return new ServerboundBlockEntityTagQueryPacket(
				packet.getTransactionId(),
				conf.mutatePos(packet.getPos())
		);
	}
}
