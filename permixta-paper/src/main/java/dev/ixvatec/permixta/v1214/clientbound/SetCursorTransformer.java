/*
 * Rebuilds the packet that sets the item held on the cursor, passing that stack through the
 * converter's mutateStack.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSetCursorItemPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetCursorTransformer extends PacketTransformer<ClientboundSetCursorItemPacket, PermixtaConverter> {
    public SetCursorTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetCursorItemPacket transform(ClientboundSetCursorItemPacket packet) {
        return new ClientboundSetCursorItemPacket(
                this.conf.mutateStack(packet.contents())
        );
    }
}
