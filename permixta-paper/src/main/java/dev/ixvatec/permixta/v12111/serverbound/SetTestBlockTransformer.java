/*
 * Rewrites a set-test-block packet so its block position goes through mutatePos, copying the mode
 * and message unchanged.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundSetTestBlockPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetTestBlockTransformer extends PacketTransformer<ServerboundSetTestBlockPacket, PermixtaConverter> {

    public SetTestBlockTransformer(TransformerRegistry registry, PermixtaConverter config) {
        super(registry, config);
    }

    @Override
    public ServerboundSetTestBlockPacket transform(ServerboundSetTestBlockPacket packet) {
        // A fresh packet is returned and the incoming one is never written.
        return new ServerboundSetTestBlockPacket(this.conf.mutatePos(packet.position()), packet.mode(), packet.message());
    }

}
