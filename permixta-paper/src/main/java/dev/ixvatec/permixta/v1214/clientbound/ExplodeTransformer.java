/*
 * Rebuilds the explosion packet with its center and any player knockback passed through mutateVec.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundExplodePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class ExplodeTransformer extends PacketTransformer<ClientboundExplodePacket, PermixtaConverter> {
    public ExplodeTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundExplodePacket transform(ClientboundExplodePacket packet) {
        // The knockback is optional. map runs mutateVec only when a value is present and leaves an
        // empty knockback empty. Particle and sound are kept as given.
        return new ClientboundExplodePacket(
                conf.mutateVec(packet.center()),
                packet.playerKnockback().map(conf::mutateVec),
                packet.explosionParticle(),
                packet.explosionSound()
        );
    }
}
