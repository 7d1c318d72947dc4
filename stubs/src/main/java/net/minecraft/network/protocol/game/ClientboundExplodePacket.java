// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.Vec3;

/** The canonical form is 1.21.11's; the four-argument one is 1.21.4's. */
public record ClientboundExplodePacket(Vec3 center, float radius, int blockCount, Optional<Vec3> playerKnockback,
        ParticleOptions explosionParticle, String explosionSound, Object blockParticles)
        implements Packet<ClientGamePacketListener> {

    public ClientboundExplodePacket(Vec3 center, Optional<Vec3> playerKnockback, ParticleOptions explosionParticle,
                                    String explosionSound) {
        this(center, 0.0F, 0, playerKnockback, explosionParticle, explosionSound, List.of());
    }
}
