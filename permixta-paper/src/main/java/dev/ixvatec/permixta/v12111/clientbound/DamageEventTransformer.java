/*
 * Produces a fresh damage event packet from each received one. It copies the fields in constructor
 * order and hands only the optional source position to the converter's vector mapping, so the
 * received packet itself is not changed.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class DamageEventTransformer extends PacketTransformer<ClientboundDamageEventPacket, PermixtaConverter> {
    public DamageEventTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    /**
     * Optional map calls mutateVec only when a position is present, so a packet without one keeps
     * that slot empty.
     */
    @Override
    public ClientboundDamageEventPacket transform(ClientboundDamageEventPacket packet) {
        // Only the source position is mirrored; the entity ids and the damage type are kept.
        return new ClientboundDamageEventPacket(
            packet.entityId(),
            packet.sourceType(),
            packet.sourceCauseId(),
            packet.sourceDirectId(),
            packet.sourcePosition().map(conf::mutateVec));
    }
}
