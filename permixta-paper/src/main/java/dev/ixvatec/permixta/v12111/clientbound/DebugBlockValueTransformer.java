/*
 * Rebuilds a debug block-value packet with its block position passed through mutatePos, keeping
 * the update payload as it is.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundDebugBlockValuePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class DebugBlockValueTransformer extends PacketTransformer<ClientboundDebugBlockValuePacket, PermixtaConverter> {
    public DebugBlockValueTransformer(TransformerRegistry registry, final PermixtaConverter config) {
        super(registry, config);
    }

    @Override
    public ClientboundDebugBlockValuePacket transform(final ClientboundDebugBlockValuePacket packet) {
        // Only the position is converted. The update object is handed to the new packet unchanged.
        return new ClientboundDebugBlockValuePacket(this.conf.mutatePos(packet.blockPos()), packet.update());
    }
}
