// Stand-in for the host: only what this plug-in calls.
package net.minecraft.core;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static SectionPos of(int x, int y, int z) {
        return new SectionPos(x, y, z);
    }

    public int x() {
        return getX();
    }

    public int y() {
        return getY();
    }

    public int z() {
        return getZ();
    }

    /** Packed in-section position: x in bits 8-11, z in bits 4-7, y in bits 0-3. */
    public static int sectionRelativeX(short packed) {
        return packed >>> 8 & 15;
    }

    public static int sectionRelativeY(short packed) {
        return packed & 15;
    }

    public static int sectionRelativeZ(short packed) {
        return packed >>> 4 & 15;
    }
}
