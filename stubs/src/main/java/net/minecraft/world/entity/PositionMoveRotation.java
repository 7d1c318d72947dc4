// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public record PositionMoveRotation(Vec3 position, Vec3 deltaMovement, float yRot, float xRot) {
}
