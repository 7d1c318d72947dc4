/*
 * Rebuilds an entity velocity packet with the same entity id. The three velocity components go
 * through the converter's three-argument mutateVec, and its result becomes the new packet's
 * motion.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetEntityMotionTransformer extends PacketTransformer<ClientboundSetEntityMotionPacket, PermixtaConverter> {
    public SetEntityMotionTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetEntityMotionPacket transform(ClientboundSetEntityMotionPacket packet) {
        return new ClientboundSetEntityMotionPacket(packet.getId(), this.conf.mutateVec(packet.getXa(), packet.getYa(), packet.getZa()));
    }
}
