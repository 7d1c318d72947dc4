/*
 * Checks that an X-flip channel rewrites a lodestone compass target, both in an outgoing slot
 * packet and in a compass nested inside a container component of a cursor packet, while the
 * caller's stack stays as built. Block x 5 comes out as −6, that is −x−1, and y and z stay.
 */
package dev.ixvatec.permixta.v12111;

import static dev.ixvatec.permixta.v12111.MirrorChannel.field;
import static dev.ixvatec.permixta.v12111.MirrorChannel.open;
import static dev.ixvatec.permixta.v12111.MirrorChannel.out;
import static net.minecraft.core.component.DataComponents.CONTAINER;
import static net.minecraft.core.component.DataComponents.LODESTONE_TRACKER;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundSetCursorItemPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ItemTest {
    @Test
    void lodestoneTargetComesOutMirroredInASlotAndInsideAContainer() {
        var channel = open(true, false);
        var compass = new ItemStack();
        compass.set(LODESTONE_TRACKER, lodestone(5, 64, -3));

        ClientboundContainerSetSlotPacket slot = out(channel, new ClientboundContainerSetSlotPacket(0, 1, 36, compass));
        assertEquals(lodestone(-6, 64, -3), slot.getItem().get(LODESTONE_TRACKER));
        // The stack handed to the channel keeps its original target, so the mirrored target is
        // written onto a copy.
        assertEquals(lodestone(5, 64, -3), compass.get(LODESTONE_TRACKER));

        var box = new ItemStack();
        box.set(CONTAINER, ItemContainerContents.fromItems(List.of(compass)));
        ClientboundSetCursorItemPacket cursor = out(channel, new ClientboundSetCursorItemPacket(box));
        // Reads the first NonNullList field of the mirrored container contents by reflection to
        // reach the nested stack.
        NonNullList<ItemStack> items = field(cursor.contents().get(CONTAINER), NonNullList.class, 0);
        assertEquals(lodestone(-6, 64, -3), items.getFirst().get(LODESTONE_TRACKER));
    }

    /**
     * Overworld target with the tracked flag set; whole trackers are compared, so the flag has to
     * come through mirroring unchanged.
     */
    private static LodestoneTracker lodestone(int x, int y, int z) {
        return new LodestoneTracker(Optional.of(new GlobalPos(Level.OVERWORLD, new BlockPos(x, y, z))), true);
    }
}
