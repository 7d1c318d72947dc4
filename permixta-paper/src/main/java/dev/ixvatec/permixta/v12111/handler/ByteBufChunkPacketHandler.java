/*
 * Rewrites already-encoded chunk-with-light packets at the byte level. It reads the outbound
 * ByteBuf field by field and writes a new buffer in which chunk coordinates, section data,
 * heightmaps, block-entity positions and light arrays pass through converter methods, then
 * forwards that buffer. Messages that are not ByteBufs, that have no promise, or whose leading
 * VarInt is not 44 are left alone, and true is returned. Because every field is read in sequence
 * from one buffer, the reads must follow the wire layout exactly.
 */
package dev.ixvatec.permixta.v12111.handler;

import dev.ixvatec.permixta.transformers.PacketStateHandler;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.VarInt;
import net.minecraft.util.Mth;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public class ByteBufChunkPacketHandler extends PacketStateHandler<PermixtaConverter> {
    private static final int HEIGHTMAP_TYPE_COUNT = Heightmap.Types.values().length;
    /**
     * Compared with the VarInt at the start of each encoded buffer.
     */
    private static final int CHUNK_PACKET_ID = 44;

    public ByteBufChunkPacketHandler(TransformerRegistry registry, PermixtaConverter conf, Channel channel) {
        super(registry, conf, channel);
    }

    @Override
    public boolean handle(ChannelHandlerContext ctx, Object message, @Nullable ChannelPromise promise) {
        if (message instanceof ByteBuf buf && promise != null) {
            // Saved so that a non-matching buffer can be rewound to its start and passed on
            // unchanged.
            int readerIndex = buf.readerIndex();
            if (VarInt.read(buf) != CHUNK_PACKET_ID) {
                buf.readerIndex(readerIndex);
                return true;
            }
            // Starts with the same capacity as the remaining input; the buffer grows if the
            // mutated output is larger.
            ByteBuf outBuf = ctx.alloc().buffer(buf.readableBytes());
            try {
                VarInt.write(outBuf, CHUNK_PACKET_ID);
                outBuf.writeInt(conf.mutatePosX(buf.readInt()));
                outBuf.writeInt(conf.mutatePosZ(buf.readInt()));

                int heightmapsCount = VarInt.read(buf);
                // Indexed by the heightmap type id read from the wire. Types absent from the input
                // stay null and are skipped when writing, and an id of HEIGHTMAP_TYPE_COUNT or
                // more throws.
                long[][] heightmaps = new long[HEIGHTMAP_TYPE_COUNT][];
                for (int i = 0; i < heightmapsCount; i++) {
                    int heightmapType = VarInt.read(buf);
                    heightmaps[heightmapType] = FriendlyByteBuf.readLongArray(buf);
                }

                int chunkSectionBytes = VarInt.read(buf);
                // Each conf.mutateSection call consumes one section from buf and appends its
                // output to sectionOutBuf, so the loop count is the number of sections.
                int chunkSectionLimit = buf.readerIndex() + chunkSectionBytes;
                ByteBuf sectionOutBuf = ctx.alloc().buffer(chunkSectionBytes);
                try {
                    int chunkSectionCount = 0;
                    while (buf.readerIndex() < chunkSectionLimit) {
                        conf.mutateSection(buf, sectionOutBuf);
                        chunkSectionCount++;
                    }
                    // Heightmaps are written after the sections are read because the entry width
                    // depends on the section count. Each section is 16 blocks tall, so 24 sections
                    // give ceillog2(24*16+1) = ceillog2(385) = 9 bits.
                    int heightBits = Mth.ceillog2((chunkSectionCount << 4) + 1);

                    VarInt.write(outBuf, heightmapsCount);
                    for (int i = 0; i < HEIGHTMAP_TYPE_COUNT; i++) {
                        long[] heightmap = heightmaps[i];
                        if (heightmap != null) {
                            VarInt.write(outBuf, i);
                            // 256 entries, one per column of the 16x16 chunk, at heightBits bits
                            // each. The same array is written out right after.
                            conf.mutate2dBitStorage(new SimpleBitStorage(heightBits, 256, heightmap));
                            FriendlyByteBuf.writeLongArray(outBuf, heightmap);
                        }
                    }

                    // The length prefix is recomputed because the mutated sections need not be the
                    // same size as the input.
                    VarInt.write(outBuf, sectionOutBuf.readableBytes());
                    outBuf.writeBytes(sectionOutBuf);
                } finally {
                    // Runs even if section mutation throws; on success its bytes have already been
                    // copied into outBuf.
                    sectionOutBuf.release();
                }

                int blockEntityCount = VarInt.read(buf);
                VarInt.write(outBuf, blockEntityCount);
                for (int i = 0; i < blockEntityCount; i++) {
                    // One byte packs local X in the high nibble and Z in the low nibble. For 0x3A,
                    // X gets 3, while the Z converter receives the whole byte. Y, type and NBT are
                    // copied as read.
                    int packedXz = buf.readByte();
                    int blockX = conf.mutateXInSection(packedXz >> 4);
                    int blockZ = conf.mutateZInSection(packedXz);
                    outBuf.writeByte((blockX << 4) | blockZ);
                    outBuf.writeShort(buf.readShort());
                    VarInt.write(outBuf, VarInt.read(buf));
                    FriendlyByteBuf.writeNbt(outBuf, FriendlyByteBuf.readNbt(buf));
                }

                // The four light-section masks, each a long array, are copied unchanged.
                FriendlyByteBuf.writeLongArray(outBuf, FriendlyByteBuf.readLongArray(buf));
                FriendlyByteBuf.writeLongArray(outBuf, FriendlyByteBuf.readLongArray(buf));
                FriendlyByteBuf.writeLongArray(outBuf, FriendlyByteBuf.readLongArray(buf));
                FriendlyByteBuf.writeLongArray(outBuf, FriendlyByteBuf.readLongArray(buf));

                // One array is reused for every light layer: pass 0 is sky light and pass 1 is
                // block light. Every layer must be exactly 2048 bytes; any other length throws.
                byte[] layer = new byte[2048];
                for (int i = 0; i < 2; i++) {
                    int updateCount = VarInt.read(buf);
                    VarInt.write(outBuf, updateCount);
                    for (int j = 0; j < updateCount; j++) {
                        int len = VarInt.read(buf);
                        if (len != 2048) {
                            throw new IllegalStateException("Illegal light data array length: " + len);
                        }
                        VarInt.write(outBuf, 2048);
                        buf.readBytes(layer);
                        outBuf.writeBytes(conf.mutateLightData(layer));
                    }
                }
                // retain raises the count to 2 so the release in finally leaves the one reference
                // handed to forward. If anything throws earlier, that release frees the buffer.
                return forward(ctx, outBuf.retain(), promise);
            } finally {
                outBuf.release();
            }
        }
        return true;
    }
}
