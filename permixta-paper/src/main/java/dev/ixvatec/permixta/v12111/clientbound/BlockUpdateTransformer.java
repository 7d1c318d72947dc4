/*
 * Rebuilds a single-block-update packet with the position converted by mutatePos and the block
 * state converted by mutateState.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class BlockUpdateTransformer extends PacketTransformer<ClientboundBlockUpdatePacket, PermixtaConverter> {
    public BlockUpdateTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundBlockUpdatePacket transform(final ClientboundBlockUpdatePacket packet) {
        // The position and the state are converted independently, and neither conversion depends
        // on the other.
        return new ClientboundBlockUpdatePacket(
            this.conf.mutatePos(packet.getPos()),
            this.conf.mutateState(packet.getBlockState())
        );
    }
}
