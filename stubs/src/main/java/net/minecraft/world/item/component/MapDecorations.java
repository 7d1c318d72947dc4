// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.item.component;

import java.util.Map;

public record MapDecorations(Map<String, Entry> decorations) {
    public static final MapDecorations EMPTY = new MapDecorations(Map.of());

    public record Entry(String type, float x, float z, float rotation) {
    }
}
