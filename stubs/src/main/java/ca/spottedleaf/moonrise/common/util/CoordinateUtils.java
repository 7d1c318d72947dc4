// Stand-in for the host: only what this plug-in calls.
package ca.spottedleaf.moonrise.common.util;

public final class CoordinateUtils {
    public static long getChunkKey(int x, int z) {
        return ((long) z << 32) | (x & 0xFFFFFFFFL);
    }

    public static int getChunkX(long chunkKey) {
        return (int) chunkKey;
    }

    public static int getChunkZ(long chunkKey) {
        return (int) (chunkKey >>> 32);
    }
}
