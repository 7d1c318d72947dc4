/*
 * Rebuilds an entity-position-sync packet, converting the combined position, movement and rotation
 * values in one mutatePosMovRot call.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class EntityPositionSyncTransformer extends PacketTransformer<ClientboundEntityPositionSyncPacket, PermixtaConverter> {
    public EntityPositionSyncTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundEntityPositionSyncPacket transform(final ClientboundEntityPositionSyncPacket packet) {
        // The entity id and on-ground flag are copied unchanged. All position, movement and
        // rotation values go through a single converter call.
        return new ClientboundEntityPositionSyncPacket(
            packet.id(),
            this.conf.mutatePosMovRot(packet.values()),
            packet.onGround()
        );
    }
}
