/*
 * Checks mirrored player-position and look-at packets. With a Z flip, z of position and velocity
 * is negated and an absolute yaw of 30 becomes 150 (180 − 30) with pitch 10 kept, while a relative
 * yaw becomes −30. With both flips, the look-at target's x and z are negated, not shifted by one
 * as block positions are.
 */
package dev.ixvatec.permixta.v12111;

import static dev.ixvatec.permixta.v12111.MirrorChannel.field;
import static dev.ixvatec.permixta.v12111.MirrorChannel.open;
import static dev.ixvatec.permixta.v12111.MirrorChannel.out;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.protocol.game.ClientboundPlayerLookAtPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.world.entity.PositionMoveRotation;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PlayerViewTest {
    @Test
    void playerPositionAndLookAtTargetComeOutMirrored() {
        var flipZ = open(false, true);
        var change = new PositionMoveRotation(new Vec3(1.5, 64, -2.5), new Vec3(0.1, 0, 0.2), 30, 10);

        ClientboundPlayerPositionPacket absolute = out(flipZ, new ClientboundPlayerPositionPacket(1, change, Set.of()));
        assertEquals(new PositionMoveRotation(new Vec3(1.5, 64, 2.5), new Vec3(0.1, 0, -0.2), 150, 10), absolute.change());
        // A relative yaw is a turn, which a single mirror reverses.
        ClientboundPlayerPositionPacket turn = out(flipZ, new ClientboundPlayerPositionPacket(2, change, Set.of(Relative.Y_ROT)));
        assertEquals(-30, turn.change().yRot());

        ClientboundPlayerLookAtPacket lookAt = out(open(true, true),
            new ClientboundPlayerLookAtPacket(EntityAnchorArgument.Anchor.EYES, 3, 65, -4));
        // Reads the packet's first three double fields by reflection, expected to hold x, y and z.
        assertEquals(List.of(-3.0, 65.0, 4.0),
            List.of(field(lookAt, double.class, 0), field(lookAt, double.class, 1), field(lookAt, double.class, 2)));
    }
}
