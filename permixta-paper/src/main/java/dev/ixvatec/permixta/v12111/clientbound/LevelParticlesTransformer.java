/*
 * Rebuilds a particle packet with its particle options, horizontal position and horizontal spread
 * mirrored through the converter. The Y values, speed, count and flags are copied as they are.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class LevelParticlesTransformer extends PacketTransformer<ClientboundLevelParticlesPacket, PermixtaConverter> {
    public LevelParticlesTransformer(final TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundLevelParticlesPacket transform(final ClientboundLevelParticlesPacket packet) {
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
