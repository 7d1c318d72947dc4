/*
 * Rebuilds a player action packet with both the block position and the face direction converted,
 * through mutatePos and mutateDirection.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class PlayerActionTransformer extends PacketTransformer<ServerboundPlayerActionPacket, PermixtaConverter> {

    public PlayerActionTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ServerboundPlayerActionPacket transform(ServerboundPlayerActionPacket packet) {
        // The action type and sequence number are copied unchanged, so only the location data
        // differs from the incoming packet.
        return new ServerboundPlayerActionPacket(packet.getAction(), this.conf.mutatePos(packet.getPos()), this.conf.mutateDirection(packet.getDirection()), packet.getSequence());
    }

}
