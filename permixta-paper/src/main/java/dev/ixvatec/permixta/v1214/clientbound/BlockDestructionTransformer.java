/*
 * Rebuilds the block-breaking progress packet so that only the block position passes through the
 * converter's mutatePos.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class BlockDestructionTransformer extends PacketTransformer<ClientboundBlockDestructionPacket, PermixtaConverter> {
    public BlockDestructionTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundBlockDestructionPacket transform(ClientboundBlockDestructionPacket packet) {
        // The breaker id and progress value are copied unchanged, so only the location of the
        // crack overlay moves.
        return new ClientboundBlockDestructionPacket(
                packet.getId(),
                conf.mutatePos(packet.getPos()),
                packet.getProgress()
        );
    }
}
