/*
 * Converts the biome update packet for a batch of chunks. Each entry's chunk position goes through
 * mutatePos, and its serialized biome bytes are re-encoded section by section. The result is a new
 * packet holding a new list with the same length and order.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import io.netty.buffer.PooledByteBufAllocator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundChunksBiomesPacket;
import net.minecraft.world.level.chunk.PalettedContainer;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class ChunksBiomesTransformer extends PacketTransformer<ClientboundChunksBiomesPacket, PermixtaConverter> {
    public ChunksBiomesTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundChunksBiomesPacket transform(ClientboundChunksBiomesPacket packet) {
        List<ClientboundChunksBiomesPacket.ChunkBiomeData> data = packet.chunkBiomeData();
        List<ClientboundChunksBiomesPacket.ChunkBiomeData> newData = new ArrayList<>(data.size());

        for (ClientboundChunksBiomesPacket.ChunkBiomeData datum : data) {
            // mutateSections reads the entry's buffer until nothing is readable, so the buffer is
            // taken once per entry.
            newData.add(new ClientboundChunksBiomesPacket.ChunkBiomeData(conf.mutatePos(datum.pos()), mutateSections(datum.getReadBuffer())));
        }
        return new ClientboundChunksBiomesPacket(newData);
    }

    /**
     * Reads biome sections from in until it is exhausted, writing each converted section into a
     * pooled buffer, then copies the readable bytes into a new array. Each mutatePalettedSection
     * call has to consume exactly one section, or the next loop pass would start mid-section.
     */
    private byte[] mutateSections(FriendlyByteBuf in) {
        FriendlyByteBuf out = new FriendlyByteBuf(PooledByteBufAllocator.DEFAULT.buffer());
        try {
            while (in.isReadable()) {
                conf.mutatePalettedSection(in, out, PalettedContainer.Strategy.SECTION_BIOMES, null);
            }

            byte[] outBuf = new byte[out.readableBytes()];
            out.readBytes(outBuf);
            return outBuf;
        } finally {
            // Releasing in finally returns the pooled buffer even when a section fails to convert.
            // The returned array is a separate copy, so releasing the buffer does not affect it.
            out.release();
        }
    }
}
