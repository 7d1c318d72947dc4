/*
 * Rebuilds a block-event packet with its position passed through mutatePos, keeping the block and
 * its two event parameters (b0, b1) unchanged.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundBlockEventPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class BlockEventTransformer extends PacketTransformer<ClientboundBlockEventPacket, PermixtaConverter> {
    public BlockEventTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundBlockEventPacket transform(final ClientboundBlockEventPacket packet) {
        // Only the position is converted. The block and both parameters keep their original
        // values.
        return new ClientboundBlockEventPacket(
            this.conf.mutatePos(packet.getPos()),
            packet.getBlock(),
            packet.getB0(),
            packet.getB1()
        );
    }
}
