/*
 * Rebuilds a level event packet with its block position mirrored, and copies the event type, the
 * data value and the global flag unchanged.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class LevelEventTransformer extends PacketTransformer<ClientboundLevelEventPacket, PermixtaConverter> {
    public LevelEventTransformer(final TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundLevelEventPacket transform(final ClientboundLevelEventPacket packet) {
        return new ClientboundLevelEventPacket(packet.getType(), conf.mutatePos(packet.getPos()), packet.getData(), packet.isGlobalEvent());
    }
}
