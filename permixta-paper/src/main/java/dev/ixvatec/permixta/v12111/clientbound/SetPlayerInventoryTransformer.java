/*
 * Rebuilds the packet that fills one player-inventory slot, keeping the slot index and replacing
 * the contents with the result of conf.mutateStack.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSetPlayerInventoryPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetPlayerInventoryTransformer
        extends PacketTransformer<ClientboundSetPlayerInventoryPacket, PermixtaConverter> {

    public SetPlayerInventoryTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetPlayerInventoryPacket transform(ClientboundSetPlayerInventoryPacket packet) {
        // A new packet is built rather than changing the received one, so the original instance is
        // not modified.
        return new ClientboundSetPlayerInventoryPacket(packet.slot(), conf.mutateStack(packet.contents()));
    }
}
