/*
 * Rebuilds a single-slot-update packet with its item stack passed through the converter's
 * mutateStack.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class ContainerSetSlotTransformer extends PacketTransformer<ClientboundContainerSetSlotPacket, PermixtaConverter> {
    public ContainerSetSlotTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundContainerSetSlotPacket transform(final ClientboundContainerSetSlotPacket packet) {
        // Container id, state id and slot index are copied unchanged. Only the item stack is
        // converted.
        return new ClientboundContainerSetSlotPacket(
            packet.getContainerId(),
            packet.getStateId(),
            packet.getSlot(),
            this.conf.mutateStack(packet.getItem())
        );
    }
}
