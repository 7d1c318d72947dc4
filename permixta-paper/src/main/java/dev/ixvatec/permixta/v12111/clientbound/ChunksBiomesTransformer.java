/*
 * Rebuilds a chunk-biomes packet by converting each entry's chunk position and re-encoding its
 * biome section bytes. The section bytes are read as a back-to-back sequence of paletted sections.
 * Each section is passed to the converter's mutatePalettedSection with the BIOMES palette type,
 * and the results are collected into a new byte array.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundChunksBiomesPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class ChunksBiomesTransformer extends PacketTransformer<ClientboundChunksBiomesPacket, PermixtaConverter> {
    public ChunksBiomesTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundChunksBiomesPacket transform(final ClientboundChunksBiomesPacket packet) {
        final List<ClientboundChunksBiomesPacket.ChunkBiomeData> data = packet.chunkBiomeData();
        // The new list is presized to the input's size, and entries are added in the same order as
        // the input.
        final List<ClientboundChunksBiomesPacket.ChunkBiomeData> newData = new ArrayList<>(data.size());
        for (final ClientboundChunksBiomesPacket.ChunkBiomeData datum : data) {
            newData.add(new ClientboundChunksBiomesPacket.ChunkBiomeData(
                this.conf.mutatePos(datum.pos()),
                this.mutateSections(datum.buffer())
            ));
        }
        return new ClientboundChunksBiomesPacket(newData);
    }

    /**
     * The input array is wrapped without copying. mutatePalettedSection must consume bytes on each
     * call, or the loop never ends. An empty array skips the loop and yields a zero-length result.
     */
    private byte[] mutateSections(final byte[] data) {
        final ByteBuf in = Unpooled.wrappedBuffer(data);
        final ByteBuf out = PooledByteBufAllocator.DEFAULT.buffer();
        try {
            while (in.isReadable())
                this.conf.mutatePalettedSection(in, out, PermixtaConverter.PaletteType.BIOMES, null);
            // The array is sized to exactly the bytes written. The pooled output buffer is
            // released in finally, even if a section fails to convert.
            final byte[] outBuf = new byte[out.readableBytes()];
            out.readBytes(outBuf);
            return outBuf;
        } finally {
            out.release();
        }
    }
}
