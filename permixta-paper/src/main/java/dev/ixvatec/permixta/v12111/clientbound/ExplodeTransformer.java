/*
 * Rebuilds an explosion packet with its center and optional player knockback converted as vectors
 * by mutateVec.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundExplodePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class ExplodeTransformer extends PacketTransformer<ClientboundExplodePacket, PermixtaConverter> {
    public ExplodeTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundExplodePacket transform(final ClientboundExplodePacket packet) {
        // Optional.map converts the knockback only when present, so an empty knockback stays
        // empty. Radius, block count, particles and sound are copied unchanged.
        return new ClientboundExplodePacket(
            this.conf.mutateVec(packet.center()),
            packet.radius(),
            packet.blockCount(),
            packet.playerKnockback().map(this.conf::mutateVec),
            packet.explosionParticle(),
            packet.explosionSound(),
            packet.blockParticles()
        );
    }
}
