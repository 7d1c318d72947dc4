// Stand-in for the host: only what this plug-in calls.
package net.minecraft.util;

public final class Mth {
    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    /** Bits needed for values 0..n-1: the exponent of the smallest power of two at least n. */
    public static int ceillog2(int n) {
        return n <= 1 ? 0 : 32 - Integer.numberOfLeadingZeros(n - 1);
    }

    /** Degrees to a byte angle of 256 steps per turn (90 -> 64). */
    public static byte packDegrees(float degrees) {
        return (byte) floor(degrees * 256.0F / 360.0F);
    }

    public static float unpackDegrees(byte angle) {
        return angle * 360.0F / 256.0F;
    }
}
