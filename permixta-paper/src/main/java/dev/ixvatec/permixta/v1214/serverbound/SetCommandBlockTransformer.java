package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundSetCommandBlockPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetCommandBlockTransformer extends PacketTransformer<ServerboundSetCommandBlockPacket, PermixtaConverter> {
	public SetCommandBlockTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundSetCommandBlockPacket transform(ServerboundSetCommandBlockPacket packet) {
		// Only the block position is mirrored back. The command text is kept as typed, so
		// coordinates inside it are not rewritten.
		return new ServerboundSetCommandBlockPacket(
				this.conf.mutatePos(packet.getPos()), packet.getCommand(),
				packet.getMode(), packet.isTrackOutput(), packet.isConditional(), packet.isAutomatic()
		);
	}
}
