/*
 * Rebuilds the packet that sets the client's chunk cache center, converting both center
 * coordinates through the converter.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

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
                this.conf.mutatePosX(packet.getX()),
                this.conf.mutatePosZ(packet.getZ())
        );
    }
}
