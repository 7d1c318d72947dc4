/*
 * Rebuilds each outgoing player-inventory slot packet. The slot index is kept and the item stack
 * goes through the converter's mutateStack, so the stack contents are the only part that can
 * differ.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSetPlayerInventoryPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetPlayerInventoryTransformer extends PacketTransformer<ClientboundSetPlayerInventoryPacket, PermixtaConverter> {
	public SetPlayerInventoryTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ClientboundSetPlayerInventoryPacket transform(ClientboundSetPlayerInventoryPacket packet) {
		// A new packet is returned and the received one is left unmodified.
		return new ClientboundSetPlayerInventoryPacket(packet.slot(), conf.mutateStack(packet.contents()));
	}
}
