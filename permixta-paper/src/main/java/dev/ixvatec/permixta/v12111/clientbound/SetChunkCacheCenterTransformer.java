/*
 * Rebuilds the packet that sets the center of the client's loaded-chunk area. Its X and Z go
 * through the converter's mutatePosX and mutatePosZ rather than through mutateX and mutateZ, which
 * other transformers here apply to double coordinates.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetChunkCacheCenterTransformer extends PacketTransformer<ClientboundSetChunkCacheCenterPacket, PermixtaConverter> {
    public SetChunkCacheCenterTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetChunkCacheCenterPacket transform(ClientboundSetChunkCacheCenterPacket packet) {
        return new ClientboundSetChunkCacheCenterPacket(
            conf.mutatePosX(packet.getX()),
            conf.mutatePosZ(packet.getZ()));
    }
}
