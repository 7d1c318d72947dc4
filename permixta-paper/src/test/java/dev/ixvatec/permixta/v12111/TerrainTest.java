/*
 * Builds a chunk-with-light packet by hand and sends it through an X-flip channel twice, once as a
 * packet object and once as an already encoded buffer. assertMirrored then reads each result field
 * by field in wire order. After the flip the chunk sits at x −3, everything in column 2 moves to
 * column 13, and the stair faces west.
 */
package dev.ixvatec.permixta.v12111;

import static dev.ixvatec.permixta.v12111.MirrorChannel.id;
import static dev.ixvatec.permixta.v12111.MirrorChannel.open;
import static dev.ixvatec.permixta.v12111.MirrorChannel.out;
import static dev.ixvatec.permixta.v12111.MirrorChannel.stairs;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.BitSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.VarInt;
import net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacketData;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.level.levelgen.Heightmap;

import org.junit.jupiter.api.Test;

class TerrainTest {
    // Column x=2, z=3 of the chunk, and where flip-x puts it: x=13.
    private static final int COLUMN = 2 | 3 << 4;
    /**
     * 13 is 15 − 2, so the index goes from 2 + 48 = 50 to 13 + 48 = 61.
     */
    private static final int MIRRORED = 13 | 3 << 4;

    @Test
    void chunkComesOutMirroredAsPacketAndAsEncodedBuffer() {
        var channel = open(true, false);
        var chunk = chunk();

        // Object path: the mirrored packet is encoded here so that both paths share one check.
        assertMirrored(encode(out(channel, chunk)));
        // Buffer path: the pipeline gets a ByteBuf and emits a buffer in its place, which the test
        // frees afterwards.
        ByteBuf encoded = out(channel, encode(chunk));
        assertMirrored(encoded);
        encoded.release();
    }

    /** Chunk (2, 4): one section with an east-facing stair, its height, a sign and sky light at column (2, 3). */
    private static ClientboundLevelChunkWithLightPacket chunk() {
        var heights = new SimpleBitStorage(5, 256);
        heights.set(COLUMN, 7);
        // The 4096 entries are indexed x | z << 4 | y << 8, so index 50 is y 0 of the marked
        // column; value 1 points at the stair's palette entry.
        var blocks = new SimpleBitStorage(4, 4096);
        blocks.set(COLUMN, 1);
        // Section layout: block count 1, 4 bits per entry, a palette of two ids (0 and the stair),
        // then the block longs with no length prefix.
        ByteBuf section = Unpooled.buffer().writeShort(1).writeByte(4);
        VarInt.write(section, 2);
        VarInt.write(section, 0);
        VarInt.write(section, id(stairs(Direction.EAST, StairsShape.STRAIGHT)));
        FriendlyByteBuf.writeFixedSizeLongArray(section, blocks.getRaw());
        // Biomes: 0 bits per entry, then the single biome id 0.
        VarInt.write(section.writeByte(0), 0);
        byte[] light = new byte[2048];
        // Index 50 is even, so its light sits in the low nibble of byte 25.
        light[COLUMN >> 1] = 0x0F;

        // The sign's packed 0x23 holds x 2 in the high nibble and z 3 in the low one.
        var data = new ClientboundLevelChunkPacketData(Map.of(Heightmap.Types.MOTION_BLOCKING, heights.getRaw()),
            null, ByteBufUtil.getBytes(section),
            List.of(new ClientboundLevelChunkPacketData.BlockEntityInfo(0x23, 64, BlockEntityType.SIGN, new CompoundTag())));
        // Mask value 2 sets bit 1, matching the one sky-light array given.
        var lightData = new ClientboundLightUpdatePacketData(BitSet.valueOf(new long[] {2}), new BitSet(),
            new BitSet(), new BitSet(), List.of(light), List.of());
        return new ClientboundLevelChunkWithLightPacket(2, 4, data, lightData);
    }

    private static ByteBuf encode(ClientboundLevelChunkWithLightPacket packet) {
        ByteBuf buf = Unpooled.buffer();
        VarInt.write(buf, ClientboundLevelChunkWithLightPacket.ID);
        packet.write(buf);
        return buf;
    }

    private static void assertMirrored(ByteBuf buf) {
        assertEquals(ClientboundLevelChunkWithLightPacket.ID, VarInt.read(buf));
        // Chunk x goes from 2 to −3, that is −x−1; z stays 4.
        assertEquals(List.of(-3, 4), List.of(buf.readInt(), buf.readInt()));

        assertEquals(List.of(1, Heightmap.Types.MOTION_BLOCKING.ordinal()), List.of(VarInt.read(buf), VarInt.read(buf)));
        var heights = new SimpleBitStorage(5, 256, FriendlyByteBuf.readLongArray(buf));
        assertEquals(List.of(0, 7), List.of(heights.get(COLUMN), heights.get(MIRRORED)));

        VarInt.read(buf); // size of the sections
        assertEquals(List.of(1, 4), List.of((int) buf.readShort(), (int) buf.readByte()));
        // The palette keeps its length and order; only the stair id is swapped for the west-facing
        // one.
        assertEquals(List.of(2, 0, id(stairs(Direction.WEST, StairsShape.STRAIGHT))),
            List.of(VarInt.read(buf), VarInt.read(buf), VarInt.read(buf)));
        var blocks = new SimpleBitStorage(4, 4096);
        FriendlyByteBuf.readFixedSizeLongArray(buf, blocks.getRaw());
        assertEquals(List.of(0, 1), List.of(blocks.get(COLUMN), blocks.get(MIRRORED)));
        buf.skipBytes(2); // the single biome

        // Packed 0xD3 is x 13, z 3; the y of 64 is unchanged.
        assertEquals(List.of(1, 0xD3, 64), List.of(VarInt.read(buf), (int) buf.readUnsignedByte(), (int) buf.readShort()));
        VarInt.read(buf); // the sign's type and tag
        FriendlyByteBuf.readNbt(buf);

        for (int i = 0; i < 4; i++) {
            FriendlyByteBuf.readLongArray(buf); // which sections have light
        }
        assertEquals(List.of(1, 2048), List.of(VarInt.read(buf), VarInt.read(buf)));
        byte[] light = new byte[2048];
        buf.readBytes(light);
        // Index 61 is odd, so its nibble is the high half of byte 30, giving 0xF0.
        assertEquals(List.of((byte) 0, (byte) 0xF0), List.of(light[COLUMN >> 1], light[MIRRORED >> 1]));
    }
}
