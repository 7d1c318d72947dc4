/*
 * Rebuilds a block-breaking-progress packet with its block position passed through the converter's
 * mutatePos. The breaker's id and the progress value are copied unchanged.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class BlockDestructionTransformer extends PacketTransformer<ClientboundBlockDestructionPacket, PermixtaConverter> {
    public BlockDestructionTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundBlockDestructionPacket transform(final ClientboundBlockDestructionPacket packet) {
        // A new packet is returned rather than changing the one passed in. Only the position
        // differs from the source.
        return new ClientboundBlockDestructionPacket(
            packet.getId(),
            this.conf.mutatePos(packet.getPos()),
            packet.getProgress()
        );
    }
}
