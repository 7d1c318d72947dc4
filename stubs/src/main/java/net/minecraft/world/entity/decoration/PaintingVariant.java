// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.entity.decoration;

public record PaintingVariant(int width, int height) {
}
