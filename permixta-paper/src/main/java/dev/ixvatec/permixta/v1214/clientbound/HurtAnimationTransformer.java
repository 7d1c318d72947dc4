/*
 * Rebuilds the hurt animation packet, converting the hit direction yaw with mutateYaw.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class HurtAnimationTransformer extends PacketTransformer<ClientboundHurtAnimationPacket, PermixtaConverter> {
    public HurtAnimationTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundHurtAnimationPacket transform(ClientboundHurtAnimationPacket packet) {
        // The yaw goes through the same mutateYaw used for entity yaw when spawning, while the
        // entity id is copied.
        return new ClientboundHurtAnimationPacket(
                packet.id(),
                conf.mutateYaw(packet.yaw())
        );
    }
}
