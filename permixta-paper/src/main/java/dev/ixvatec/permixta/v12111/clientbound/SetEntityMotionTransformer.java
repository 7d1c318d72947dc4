/*
 * Rebuilds the entity-motion packet for the same entity id. The movement vector goes through the
 * converter's mutateVec, the same method that converts the vehicle position in
 * MoveVehicleClientboundTransformer.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetEntityMotionTransformer extends PacketTransformer<ClientboundSetEntityMotionPacket, PermixtaConverter> {
    public SetEntityMotionTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetEntityMotionPacket transform(ClientboundSetEntityMotionPacket packet) {
        return new ClientboundSetEntityMotionPacket(packet.getId(), conf.mutateVec(packet.getMovement()));
    }
}
