package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundSetJigsawBlockPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetJigsawBlockTransformer extends PacketTransformer<ServerboundSetJigsawBlockPacket, PermixtaConverter> {
	public SetJigsawBlockTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundSetJigsawBlockPacket transform(ServerboundSetJigsawBlockPacket packet) {
		// Only the block position is mirrored back. Names, pool, final state, joint and
		// priorities hold no coordinates and are kept.
		return new ServerboundSetJigsawBlockPacket(
				this.conf.mutatePos(packet.getPos()), packet.getName(),
				packet.getTarget(), packet.getPool(), packet.getFinalState(), packet.getJoint(),
				packet.getSelectionPriority(), packet.getPlacementPriority()
		);
	}
}
