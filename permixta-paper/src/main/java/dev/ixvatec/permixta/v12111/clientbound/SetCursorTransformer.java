/*
 * Rebuilds the packet that sets the item on the client's cursor, passing the stack through the
 * converter's mutateStack; the stack is the packet's only content, so nothing else needs to be
 * copied.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSetCursorItemPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetCursorTransformer extends PacketTransformer<ClientboundSetCursorItemPacket, PermixtaConverter> {
    public SetCursorTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetCursorItemPacket transform(ClientboundSetCursorItemPacket packet) {
        return new ClientboundSetCursorItemPacket(conf.mutateStack(packet.contents()));
    }
}
