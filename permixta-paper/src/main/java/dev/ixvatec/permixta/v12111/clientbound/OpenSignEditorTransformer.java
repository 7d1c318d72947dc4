/*
 * Rebuilds the packet that opens a sign editor. The sign's block position goes through the
 * converter's mutatePos, and the flag that picks the front or back text is copied as is, so only
 * the location of the sign the client edits is converted.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundOpenSignEditorPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class OpenSignEditorTransformer extends PacketTransformer<ClientboundOpenSignEditorPacket, PermixtaConverter> {
    public OpenSignEditorTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundOpenSignEditorPacket transform(ClientboundOpenSignEditorPacket packet) {
        return new ClientboundOpenSignEditorPacket(
            conf.mutatePos(packet.getPos()),
            packet.isFrontText());
    }
}
