/*
 * Rebuilds a level event packet with its block position passed through the converter's mutatePos,
 * while the event type, its data value and the global flag are copied unchanged.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class LevelEventTransformer extends PacketTransformer<ClientboundLevelEventPacket, PermixtaConverter> {
    public LevelEventTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundLevelEventPacket transform(ClientboundLevelEventPacket packet) {
        // A new packet is returned each time, leaving the incoming one untouched.
        return new ClientboundLevelEventPacket(
                packet.getType(),
                conf.mutatePos(packet.getPos()),
                packet.getData(),
                packet.isGlobalEvent()
        );
    }
}
