// Stand-in for the host: only what this plug-in calls.
package net.minecraft.core;

public record Rotations(float x, float y, float z) {
}
