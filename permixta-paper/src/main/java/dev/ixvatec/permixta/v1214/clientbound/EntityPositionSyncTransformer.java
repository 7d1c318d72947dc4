/*
 * Rebuilds the entity position sync packet, sending the whole position, movement and rotation
 * value through mutatePosMovRot.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class EntityPositionSyncTransformer extends PacketTransformer<ClientboundEntityPositionSyncPacket, PermixtaConverter> {
    public EntityPositionSyncTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundEntityPositionSyncPacket transform(ClientboundEntityPositionSyncPacket packet) {
        // The id and the onGround flag are copied, so only the combined position, movement and
        // rotation value is converted.
        return new ClientboundEntityPositionSyncPacket(
                packet.id(),
                conf.mutatePosMovRot(packet.values()),
                packet.onGround()
        );
    }
}
