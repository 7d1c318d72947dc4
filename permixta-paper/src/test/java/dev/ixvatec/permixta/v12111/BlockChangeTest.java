/*
 * Checks that block changes sent to a client with only X flipped come out mirrored. A single
 * update moves its block from x 5 to -6, x mapping to -x-1, and its stairs turn from east to west.
 * A section update moves the section and rewrites each packed local position and each stair state.
 */
package dev.ixvatec.permixta.v12111;

import static dev.ixvatec.permixta.v12111.MirrorChannel.field;
import static dev.ixvatec.permixta.v12111.MirrorChannel.open;
import static dev.ixvatec.permixta.v12111.MirrorChannel.out;
import static dev.ixvatec.permixta.v12111.MirrorChannel.stairs;
import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.SOUTH;
import static net.minecraft.core.Direction.WEST;
import static net.minecraft.world.level.block.state.properties.StairsShape.INNER_RIGHT;
import static net.minecraft.world.level.block.state.properties.StairsShape.OUTER_LEFT;
import static net.minecraft.world.level.block.state.properties.StairsShape.STRAIGHT;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class BlockChangeTest {
    @Test
    void blockChangesComeOutMirroredWithTheirStairsTurned() {
        // Flip X on, flip Z off.
        var channel = open(true, false);

        ClientboundBlockUpdatePacket update = out(channel,
            new ClientboundBlockUpdatePacket(new BlockPos(5, 64, -3), stairs(EAST, STRAIGHT)));
        assertEquals(new BlockPos(-6, 64, -3), update.getPos());
        assertEquals(stairs(WEST, STRAIGHT), update.getBlockState());

        // The raised parts, the north-west quarter and the east and south halves, go north-east and west and south.
        ClientboundSectionBlocksUpdatePacket section = out(channel, new ClientboundSectionBlocksUpdatePacket(
            SectionPos.of(0, 4, -1), new short[] {0x237, 0x000},
            new BlockState[] {stairs(NORTH, OUTER_LEFT), stairs(EAST, INNER_RIGHT)}));
        // Section x 0 maps to -0-1 = -1; y and z stay.
        assertEquals(SectionPos.of(-1, 4, -1), field(section, SectionPos.class, 0));
        // Each short packs local x in the top nibble, then z, then y; mirroring x maps local x to
        // 15 - x, so 0x237 becomes 0xD37 and 0x000 becomes 0xF00.
        assertArrayEquals(new short[] {0xD37, 0xF00}, field(section, short[].class, 0));
        assertArrayEquals(new BlockState[] {stairs(EAST, OUTER_LEFT), stairs(SOUTH, INNER_RIGHT)},
            field(section, BlockState[].class, 0));
    }
}
