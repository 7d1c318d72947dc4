/*
 * Rebuilds the player-position packet: the packet id and the set of relative flags are copied, and
 * the combined position, movement and rotation change is handed to the converter's
 * mutatePosMovRot.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.world.entity.Relative;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class PlayerPositionTransformer extends PacketTransformer<ClientboundPlayerPositionPacket, PermixtaConverter> {
    public PlayerPositionTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundPlayerPositionPacket transform(ClientboundPlayerPositionPacket packet) {
        // The converter is told whether yaw is relative, because a relative yaw is an offset
        // rather than an absolute heading, the same distinction PlayerRotationTransformer makes.
        return new ClientboundPlayerPositionPacket(
            packet.id(),
            conf.mutatePosMovRot(packet.change(), packet.relatives().contains(Relative.Y_ROT)),
            packet.relatives());
    }
}
