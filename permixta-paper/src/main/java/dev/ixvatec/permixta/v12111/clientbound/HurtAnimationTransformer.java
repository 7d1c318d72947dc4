/*
 * Rebuilds a hurt-animation packet with its yaw converted by mutateYaw, keeping the entity id
 * unchanged.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class HurtAnimationTransformer extends PacketTransformer<ClientboundHurtAnimationPacket, PermixtaConverter> {
    public HurtAnimationTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundHurtAnimationPacket transform(final ClientboundHurtAnimationPacket packet) {
        // Only the yaw is converted, using the same mutateYaw used for entity yaw elsewhere in
        // these transformers.
        return new ClientboundHurtAnimationPacket(packet.id(), this.conf.mutateYaw(packet.yaw()));
    }
}
