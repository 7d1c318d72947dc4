// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData {
    public record MapPatch(int startX, int startY, int width, int height, byte[] mapColors) {
    }
}
