/*
 * Rebuilds the chunk unload packet with the chunk position converted through mutatePos.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundForgetLevelChunkPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class ForgetLevelChunkTransformer extends PacketTransformer<ClientboundForgetLevelChunkPacket, PermixtaConverter> {
    public ForgetLevelChunkTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundForgetLevelChunkPacket transform(ClientboundForgetLevelChunkPacket packet) {
        // The chunk to forget must go through the same mutatePos mapping used for other chunk
        // positions, or the client would unload a different chunk than the one shown.
        return new ClientboundForgetLevelChunkPacket(conf.mutatePos(packet.pos()));
    }
}
