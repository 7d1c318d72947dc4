/*
 * Rebuilds a debug chunk-value packet with its chunk position passed through the converter's
 * mutatePos overload for that position type.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundDebugChunkValuePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class DebugChunkValueTransformer extends PacketTransformer<ClientboundDebugChunkValuePacket, PermixtaConverter> {
    public DebugChunkValueTransformer(TransformerRegistry registry, final PermixtaConverter config) {
        super(registry, config);
    }

    @Override
    public ClientboundDebugChunkValuePacket transform(final ClientboundDebugChunkValuePacket packet) {
        // The update payload is passed on unchanged. Only the chunk position is converted.
        return new ClientboundDebugChunkValuePacket(this.conf.mutatePos(packet.chunkPos()), packet.update());
    }
}
