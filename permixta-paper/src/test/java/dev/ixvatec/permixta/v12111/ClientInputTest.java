/*
 * Checks the serverbound side with only X flipped: a move, an item use and a structure-block save,
 * sent in the client's mirrored frame, reach the server in its own frame. Exact coordinates are
 * negated, block positions map x to -x-1, and yaw comes back mirrored.
 */
package dev.ixvatec.permixta.v12111;

import static dev.ixvatec.permixta.v12111.MirrorChannel.in;
import static dev.ixvatec.permixta.v12111.MirrorChannel.open;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundSetStructureBlockPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ClientInputTest {
    @Test
    void clientMoveAndUseAreMirroredBackForTheServer() {
        var channel = open(true, false);

        ServerboundMovePlayerPacket move = in(channel,
            new ServerboundMovePlayerPacket.PosRot(-1.5, 64, -2.5, 330, 10, true, false));
        // X -1.5 comes back as 1.5, and yaw 330 as 30, which is 360 - 330; y and pitch stay.
        assertEquals(List.of(1.5, 64.0, -2.5, 30f, 10f),
            List.of(move.getX(0), move.getY(0), move.getZ(0), move.getYRot(0), move.getXRot(0)));

        ServerboundUseItemOnPacket use = in(channel, new ServerboundUseItemOnPacket(InteractionHand.MAIN_HAND,
            new BlockHitResult(new Vec3(-5.5, 64.5, -2.5), Direction.WEST, new BlockPos(-6, 64, -3), false, false), 3));
        BlockHitResult hit = use.getHitResult();
        // The block at -6 goes back to 5, the hit point x -5.5 to 5.5, and the west face becomes
        // east.
        assertEquals(List.of(new Vec3(5.5, 64.5, -2.5), Direction.EAST, new BlockPos(5, 64, -3)),
            List.of(hit.getLocation(), hit.getDirection(), hit.getBlockPos()));
    }

    @Test
    void structureBlockSavedAsSentKeepsItsBox() {
        // The client sees the block at -11 with the server's own offset and size; the server gets
        // the block back at 10 and the box at x 12..14 as before.
        ServerboundSetStructureBlockPacket packet = in(open(true, false), new ServerboundSetStructureBlockPacket(
            new BlockPos(-11, 64, -3), "UPDATE_DATA", "SAVE", "house", new BlockPos(2, 0, 2), new Vec3i(3, 3, 5),
            Mirror.NONE, Rotation.NONE, "", false, false, false, true, 1, 0));
        // -11 maps back to 10 by -x-1, and the unchanged offset 2 and size 3 put the box at x 12
        // to 14.
        assertEquals(List.of(new BlockPos(10, 64, -3), new BlockPos(2, 0, 2), new Vec3i(3, 3, 5)),
            List.of(packet.getPos(), packet.getOffset(), packet.getSize()));
    }
}
