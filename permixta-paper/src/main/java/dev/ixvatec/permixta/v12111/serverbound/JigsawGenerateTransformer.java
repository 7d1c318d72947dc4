/*
 * Rewrites a serverbound jigsaw generate packet by converting the jigsaw block position with
 * mutatePos, while keeping the level count and the keep-jigsaws flag.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundJigsawGeneratePacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class JigsawGenerateTransformer extends PacketTransformer<ServerboundJigsawGeneratePacket, PermixtaConverter> {

    public JigsawGenerateTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ServerboundJigsawGeneratePacket transform(ServerboundJigsawGeneratePacket packet) {
        // A new packet is built from the accessors, so the incoming one is never modified.
        return new ServerboundJigsawGeneratePacket(this.conf.mutatePos(packet.getPos()), packet.levels(), packet.keepJigsaws());
    }

}
