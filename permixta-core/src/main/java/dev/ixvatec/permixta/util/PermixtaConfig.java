/*
 * Mirrors coordinates, rotations and lists along the X axis, the Z axis or both, depending on two
 * flags fixed at construction. In-section methods map local 0..15 indices to their mirror,
 * block-position methods use -x - 1, and the other overloads simply negate. Yaw turns 180 degrees
 * when both flags are set and is reflected when only one is, and mutateRot runs 16-step byte
 * rotations through mutateYaw.
 */
package dev.ixvatec.permixta.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.function.UnaryOperator;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public class PermixtaConfig {
    protected final boolean flipX;
    protected final boolean flipZ;

    public PermixtaConfig(boolean flipX, boolean flipZ) {
        this.flipX = flipX;
        this.flipZ = flipZ;
    }

    public int mutateXInSection(int x) {
        // The input is masked to its low four bits first, so x = 17 gives 1 unflipped and 14
        // flipped; the result is always in 0..15.
        return this.flipX ? 15 - (x & 0xF) : x & 0xF;
    }

    public int mutateZInSection(int z) {
        return this.flipZ ? 15 - (z & 0xF) : z & 0xF;
    }

    public byte mutateX(byte x) {
        // Negating Byte.MIN_VALUE (-128) gives 128, which the min clamps to 127 before the cast.
        return this.flipX ? (byte) Math.min(-x, Byte.MAX_VALUE) : x;
    }

    public int mutatePosX(int x) {
        // Block cells mirror around the edge between blocks 0 and -1: 0 maps to -1 and 5 maps to
        // -6.
        return this.flipX ? -x - 1 : x;
    }

    public int mutateX(int x) {
        return this.flipX ? -x : x;
    }

    public short mutateX(short x) {
        return this.flipX ? (short) -x : x;
    }

    public double mutateX(double x) {
        return this.flipX ? -x : x;
    }

    public float mutateX(float x) {
        return this.flipX ? -x : x;
    }

    public byte mutateZ(byte z) {
        return this.flipZ ? (byte) Math.min(-z, Byte.MAX_VALUE) : z;
    }

    public int mutatePosZ(int z) {
        return this.flipZ ? -z - 1 : z;
    }

    public int mutateZ(int z) {
        return this.flipZ ? -z : z;
    }

    public short mutateZ(short z) {
        return this.flipZ ? (short) -z : z;
    }

    public double mutateZ(double z) {
        return this.flipZ ? -z : z;
    }

    public float mutateZ(float z) {
        return this.flipZ ? -z : z;
    }

    public byte mutateRot(byte rot) {
        // Each rotation step is 360 / 16 = 22.5 degrees.
        double adjustedYaw = rot * 360.0 / 16.0;
        // Offsets 8 degrees away from zero so the truncating cast keeps the step, which then wraps
        // into 0..15; e.g. rot 4 is 90, then 98, and with only flipZ it is 82, +8 = 90, giving 4.
        float yaw = (float) (adjustedYaw < 0 ? adjustedYaw - 8.0 : adjustedYaw + 8.0);
        yaw = this.mutateYaw(yaw);
        // The same 8-degree offset is applied again after mutation; with flipX alone, rot 4
        // becomes 98, then 262, then 270, and 270 * 16 / 360 gives 12.
        adjustedYaw = yaw < 0 ? yaw - 8.0 : yaw + 8.0;
        // The mask wraps out-of-range steps into 0..15; with both flags set, rot 12 becomes 278 +
        // 180 = 458, then 466, then step 20, and 20 & 15 gives 4.
        return (byte) ((int) (adjustedYaw * 16.0 / 360.0) & 0xF);
    }

    public float mutateYaw(float yaw) {
        if (this.flipX && this.flipZ) {
            // Flipping both axes is a half turn, so yaw only shifts by 180.
            yaw += 180;
        } else if (this.flipX) {
            // Only X flipped reflects to 360 - yaw, so 90 becomes 270; the result is not wrapped
            // into any range.
            yaw = 180 - yaw + 180;
        } else if (this.flipZ) {
            // Only Z flipped reflects to 180 - yaw, so 0 becomes 180 and 90 stays 90.
            yaw = -yaw + 180;
        }

        return yaw;
    }

    public float mutateYawDelta(float yawDelta) {
        // A single mirror reverses the turning direction, while flipping both axes is a rotation
        // and keeps the sign.
        if (this.flipX != this.flipZ) {
            yawDelta = -yawDelta;
        }

        return yawDelta;
    }

    @Contract("null, _ -> param1; !null, _ -> !null")
    public <T> @UnknownNullability List<T> mutateList(@Nullable List<T> list, UnaryOperator<T> op) {
        // With a null list or no flag set, the same instance comes back; otherwise a new list
        // holds op applied to each element in order.
        if (list == null || !this.flipX && !this.flipZ) {
            return list;
        }

        List<T> transformedList = new ArrayList<>(list.size());

        for (T element : list) {
            transformedList.add(op.apply(element));
        }

        return transformedList;
    }

    public boolean isEmpty() {
        return !this.flipX && !this.flipZ;
    }

    public boolean isFlipX() {
        return this.flipX;
    }

    public boolean isFlipZ() {
        return this.flipZ;
    }

    @Override
    public String toString() {
        // Both flags set give "PermixtaConfig[flipX,flipZ]", and neither gives "PermixtaConfig[]".
        var joiner = new StringJoiner(",", "PermixtaConfig[", "]");
        if (this.flipX) {
            joiner.add("flipX");
        }
        if (this.flipZ) {
            joiner.add("flipZ");
        }
        return joiner.toString();
    }
}
