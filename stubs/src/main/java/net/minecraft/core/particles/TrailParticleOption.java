// Stand-in for the host: only what this plug-in calls.
package net.minecraft.core.particles;

import net.minecraft.world.phys.Vec3;

public record TrailParticleOption(Vec3 target, int color, int duration) implements ParticleOptions {
}
