/*
 * Rebuilds the block event packet with a new position from mutatePos.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundBlockEventPacket;

import org.jspecify.annotations.NullMarked;

/**
 * Converts the block position only.
 */
@NullMarked
public class BlockEventTransformer extends PacketTransformer<ClientboundBlockEventPacket, PermixtaConverter> {
    public BlockEventTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundBlockEventPacket transform(ClientboundBlockEventPacket packet) {
        // The block and both event parameters b0 and b1 pass through as they are. Their meaning
        // depends on the block, and the converter is not asked about them.
        return new ClientboundBlockEventPacket(
                conf.mutatePos(packet.getPos()),
                packet.getBlock(),
                packet.getB0(),
                packet.getB1());
    }
}
