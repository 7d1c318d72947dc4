/*
 * With both axes flipped, checks that particles, sounds and explosions come out mirrored: exact x
 * and z are negated and y is kept.
 */
package dev.ixvatec.permixta.v12111;

import static dev.ixvatec.permixta.v12111.MirrorChannel.open;
import static dev.ixvatec.permixta.v12111.MirrorChannel.out;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.TrailParticleOption;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class EffectTest {
    @Test
    void particlesSoundAndExplosionComeOutMirrored() {
        var channel = open(true, true);

        ClientboundLevelParticlesPacket particles = out(channel, new ClientboundLevelParticlesPacket(
            new TrailParticleOption(new Vec3(1, 2, 3), 0xFF0000, 20), false, false, 1.5, 64, -2.5, 0, 0, 0, 0, 1));
        assertEquals(List.of(-1.5, 64.0, 2.5), List.of(particles.getX(), particles.getY(), particles.getZ()));
        // The trail's target is a position too, so it is mirrored like the packet's coordinates:
        // (1, 2, 3) becomes (-1, 2, -3).
        assertEquals(new Vec3(-1, 2, -3), ((TrailParticleOption) particles.getParticle()).target());

        ClientboundSoundPacket sound = out(channel, new ClientboundSoundPacket("block.note_block.harp", "blocks",
            1.5, 64, -2.5, 1, 1, 42));
        // Sound coordinates follow the same rule: 1.5 becomes -1.5 and -2.5 becomes 2.5.
        assertEquals(List.of(-1.5, 2.5), List.of(sound.getX(), sound.getZ()));

        ClientboundExplodePacket explosion = out(channel, new ClientboundExplodePacket(new Vec3(1, 64, -2),
            Optional.of(new Vec3(0.5, 0.1, 0.25)), null, "entity.generic.explode"));
        assertEquals(new Vec3(-1, 64, 2), explosion.center());
        // Knockback is a velocity, so its x and z are negated as well: 0.5 becomes -0.5 and 0.25
        // becomes -0.25.
        assertEquals(Optional.of(new Vec3(-0.5, 0.1, -0.25)), explosion.playerKnockback());
    }
}
