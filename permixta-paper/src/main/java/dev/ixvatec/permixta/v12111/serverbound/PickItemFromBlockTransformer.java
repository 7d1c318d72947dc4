/*
 * Rewrites a pick-item-from-block packet so the targeted block position goes through mutatePos,
 * keeping the include-data flag, and returns a new packet instead of changing the incoming one.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundPickItemFromBlockPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class PickItemFromBlockTransformer extends PacketTransformer<ServerboundPickItemFromBlockPacket, PermixtaConverter> {

    public PickItemFromBlockTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ServerboundPickItemFromBlockPacket transform(ServerboundPickItemFromBlockPacket packet) {
        // Only the position is converted; includeData is copied as is.
        return new ServerboundPickItemFromBlockPacket(this.conf.mutatePos(packet.pos()), packet.includeData());
    }

}
