/*
 * Rebuilds positioned sound packets so that X goes through conf.mutateX and Z goes through
 * conf.mutateZ. Y, sound, source, volume, pitch and seed are copied unchanged.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSoundPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SoundTransformer
        extends PacketTransformer<ClientboundSoundPacket, PermixtaConverter> {

    public SoundTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSoundPacket transform(ClientboundSoundPacket packet) {
        // The seed is carried over so the client makes the same random choices for this sound as
        // it would for the original.
        return new ClientboundSoundPacket(packet.getSound(), packet.getSource(),
                conf.mutateX(packet.getX()), packet.getY(), conf.mutateZ(packet.getZ()),
                packet.getVolume(), packet.getPitch(), packet.getSeed());
    }
}
