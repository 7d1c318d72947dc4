/*
 * Rebuilds a chunk-unload packet with its chunk position passed through the converter's mutatePos.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundForgetLevelChunkPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class ForgetLevelChunkTransformer extends PacketTransformer<ClientboundForgetLevelChunkPacket, PermixtaConverter> {
    public ForgetLevelChunkTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundForgetLevelChunkPacket transform(final ClientboundForgetLevelChunkPacket packet) {
        // The packet carries only the position, so converting that position is the whole
        // transformation.
        return new ClientboundForgetLevelChunkPacket(this.conf.mutatePos(packet.pos()));
    }
}
