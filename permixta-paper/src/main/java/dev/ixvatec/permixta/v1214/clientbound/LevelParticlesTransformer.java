/*
 * Rebuilds a particle packet, sending the particle itself through mutateParticle and its
 * horizontal position through mutateX and mutateZ.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class LevelParticlesTransformer extends PacketTransformer<ClientboundLevelParticlesPacket, PermixtaConverter> {
    public LevelParticlesTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundLevelParticlesPacket transform(ClientboundLevelParticlesPacket packet) {
        // The X and Z spread values go through the same mutateX and mutateZ as the position, while
        // Y, Y spread, max speed, count and both visibility flags are copied as they are.
        return new ClientboundLevelParticlesPacket(
                conf.mutateParticle(packet.getParticle()),
                packet.isOverrideLimiter(),
                packet.alwaysShow(),
                conf.mutateX(packet.getX()),
                packet.getY(),
                conf.mutateZ(packet.getZ()),
                conf.mutateX(packet.getXDist()),
                packet.getYDist(),
                conf.mutateZ(packet.getZDist()),
                packet.getMaxSpeed(),
                packet.getCount()
        );
    }
}
