// Stand-in for the host: only what this plug-in calls.
package net.minecraft.core.particles;

public final class ParticleType<T extends ParticleOptions> {
}
