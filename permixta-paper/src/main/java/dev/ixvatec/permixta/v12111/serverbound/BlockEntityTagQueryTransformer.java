/*
 * Rewrites a serverbound block entity tag query so the queried block position passes through the
 * converter's mutatePos, and returns a new packet rather than editing the incoming one.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundBlockEntityTagQueryPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class BlockEntityTagQueryTransformer extends PacketTransformer<ServerboundBlockEntityTagQueryPacket, PermixtaConverter> {

    public BlockEntityTagQueryTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ServerboundBlockEntityTagQueryPacket transform(ServerboundBlockEntityTagQueryPacket packet) {
        // The transaction id is kept as is; only the position is converted.
        return new ServerboundBlockEntityTagQueryPacket(packet.getTransactionId(), this.conf.mutatePos(packet.getPos()));
    }

}
