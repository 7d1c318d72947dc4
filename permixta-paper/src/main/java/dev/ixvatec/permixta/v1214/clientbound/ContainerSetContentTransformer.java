/*
 * Rebuilds the full container contents packet, sending every slot stack and the carried stack
 * through the converter's mutateStack.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class ContainerSetContentTransformer extends PacketTransformer<ClientboundContainerSetContentPacket, PermixtaConverter> {
    public ContainerSetContentTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundContainerSetContentPacket transform(ClientboundContainerSetContentPacket packet) {
        // mutateNonNullList applies mutateStack to each slot of the item list. The carried item is
        // converted separately, and container id and state id are copied.
        return new ClientboundContainerSetContentPacket(
                packet.getContainerId(),
                packet.getStateId(),
                conf.mutateNonNullList(packet.getItems(), conf::mutateStack),
                conf.mutateStack(packet.getCarriedItem())
        );
    }
}
