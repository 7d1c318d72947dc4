/*
 * Rebuilds the single-slot update packet, converting only the item stack with mutateStack.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class ContainerSetSlotTransformer extends PacketTransformer<ClientboundContainerSetSlotPacket, PermixtaConverter> {
    public ContainerSetSlotTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundContainerSetSlotPacket transform(ClientboundContainerSetSlotPacket packet) {
        // Container id, state id and slot index stay unchanged, so the converted stack lands in
        // the same slot the server chose.
        return new ClientboundContainerSetSlotPacket(
                packet.getContainerId(), packet.getStateId(), packet.getSlot(),
                conf.mutateStack(packet.getItem()));
    }
}
