package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSetPlayerInventoryPacket;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetPlayerInventoryTransformer
        extends PacketTransformer<ClientboundSetPlayerInventoryPacket, PermixtaConverter> {

    public SetPlayerInventoryTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    /**
     * Only the item stack is converted. The slot index is copied as is into a new packet, and the
     * original packet is left untouched.
     */
    @Override
    public ClientboundSetPlayerInventoryPacket transform(ClientboundSetPlayerInventoryPacket packet) {
        ItemStack stack = conf.mutateStack(packet.contents());
        return new ClientboundSetPlayerInventoryPacket(packet.slot(), stack);
    }
}
