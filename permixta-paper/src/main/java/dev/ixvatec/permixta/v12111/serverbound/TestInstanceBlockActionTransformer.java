/*
 * Rewrites a test instance block action packet so its block position goes through mutatePos, while
 * the action and its data are copied unchanged.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundTestInstanceBlockActionPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class TestInstanceBlockActionTransformer extends PacketTransformer<ServerboundTestInstanceBlockActionPacket, PermixtaConverter> {

    public TestInstanceBlockActionTransformer(TransformerRegistry registry, PermixtaConverter config) {
        super(registry, config);
    }

    @Override
    public ServerboundTestInstanceBlockActionPacket transform(ServerboundTestInstanceBlockActionPacket packet) {
        // A fresh packet is returned and the incoming one is only read.
        return new ServerboundTestInstanceBlockActionPacket(this.conf.mutatePos(packet.pos()), packet.action(), packet.data());
    }

}
