// Stand-in for the host: only what this plug-in calls.
package net.minecraft;

public final class SharedConstants {
    public static int getProtocolVersion() {
        return Integer.getInteger("minecraft.protocol", 774);
    }
}
