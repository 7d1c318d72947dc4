/*
 * Pins PermixtaConfig's per-axis arithmetic using constants for all four flip combinations. Each
 * assertion pairs an input with its expected mirrored value.
 */
package dev.ixvatec.permixta.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class PermixtaConfigTest {
    private static final PermixtaConfig NONE = new PermixtaConfig(false, false);
    private static final PermixtaConfig X = new PermixtaConfig(true, false);
    private static final PermixtaConfig Z = new PermixtaConfig(false, true);
    private static final PermixtaConfig BOTH = new PermixtaConfig(true, true);

    @Test
    void blockPositionsMirrorToMinusXMinusOne() {
        // Block x 5 becomes -5 - 1 = -6, and -6 becomes 5, so the mapping is its own inverse; an
        // X-only config leaves Z untouched.
        assertEquals(-6, X.mutatePosX(5));
        assertEquals(5, X.mutatePosX(-6));
        assertEquals(5, X.mutatePosZ(5));
        assertEquals(-1, Z.mutatePosZ(0));
        // Inside a 16-wide section, 3 becomes 15 - 3 = 12. The input -1 is taken as its low four
        // bits, 15, which gives 0 when flipped and 15 when not.
        assertEquals(12, X.mutateXInSection(3));
        assertEquals(0, X.mutateXInSection(-1));
        assertEquals(15, NONE.mutateXInSection(-1));
    }

    @Test
    void yawFollowsEachFlipCombination() {
        assertEquals(30f, NONE.mutateYaw(30f));
        // X gives 360 - 30 = 330, Z gives 180 - 30 = 150, and both give 180 + 30 = 210. A yaw
        // delta is negated by one flip and restored by two.
        assertEquals(330f, X.mutateYaw(30f));
        assertEquals(150f, Z.mutateYaw(30f));
        assertEquals(210f, BOTH.mutateYaw(30f));
        assertEquals(-5f, X.mutateYawDelta(5f));
        assertEquals(5f, BOTH.mutateYawDelta(5f));
    }

    @Test
    void mapBytesOnTheWestOrNorthEdgeMirrorToTheOtherEdge() {
        // -128 has no positive byte counterpart, so it maps to 127 instead.
        assertEquals(127, X.mutateX((byte) -128));
        assertEquals(-5, X.mutateX((byte) 5));
        assertEquals(127, Z.mutateZ((byte) -128));
    }

    @Test
    void rotationBytesKeepTheirStep() {
        // 4 steps of 22.5 degrees is 90 degrees.
        assertEquals(4, NONE.mutateRot((byte) 4));
        // A full turn is 16 steps. X takes 4 to 16 - 4 = 12. Z takes 8 to 8 - 8 = 0 and 12 to (8 -
        // 12) + 16 = 12. Both flips add 8, taking 4 to 12 and 8 to 0.
        assertEquals(12, X.mutateRot((byte) 4));
        assertEquals(4, Z.mutateRot((byte) 4));
        assertEquals(12, BOTH.mutateRot((byte) 4));
        assertEquals(8, X.mutateRot((byte) 8));
        assertEquals(0, Z.mutateRot((byte) 8));
        assertEquals(0, X.mutateRot((byte) 0));
        assertEquals(0, BOTH.mutateRot((byte) 8));
        assertEquals(12, Z.mutateRot((byte) 12));
    }

    @Test
    void listsAreCopiedOnlyWhenSomethingFlips() {
        var list = List.of(1, 2);
        // NONE returns the list itself, while X maps each element into a new list.
        assertSame(list, NONE.mutateList(list, X::mutateX));
        assertEquals(List.of(-1, -2), X.mutateList(list, X::mutateX));
    }
}
