/*
 * Rebuilds the single block change packet, sending both the position and the new block state
 * through the converter.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class BlockUpdateTransformer extends PacketTransformer<ClientboundBlockUpdatePacket, PermixtaConverter> {
    public BlockUpdateTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundBlockUpdatePacket transform(ClientboundBlockUpdatePacket packet) {
        // The state goes through mutateState on its own, apart from the position.
        return new ClientboundBlockUpdatePacket(
                conf.mutatePos(packet.getPos()),
                conf.mutateState(packet.getBlockState())
        );
    }
}
