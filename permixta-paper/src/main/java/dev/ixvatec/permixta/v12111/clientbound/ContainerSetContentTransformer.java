/*
 * Rebuilds a full-container-contents packet, passing every slot item and the carried item through
 * the converter's mutateStack.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class ContainerSetContentTransformer extends PacketTransformer<ClientboundContainerSetContentPacket, PermixtaConverter> {
    public ContainerSetContentTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundContainerSetContentPacket transform(final ClientboundContainerSetContentPacket packet) {
        // mutateList applies mutateStack to each slot item. The carried item is converted
        // separately. Container id and state id are copied unchanged.
        return new ClientboundContainerSetContentPacket(
            packet.containerId(),
            packet.stateId(),
            this.conf.mutateList(packet.items(), this.conf::mutateStack),
            this.conf.mutateStack(packet.carriedItem())
        );
    }
}
