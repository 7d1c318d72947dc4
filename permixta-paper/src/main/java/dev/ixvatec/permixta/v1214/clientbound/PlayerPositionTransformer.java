/*
 * Rebuilds a clientbound player position packet with the same teleport id and relative flags,
 * passing its movement change to the converter's mutatePosMovRot.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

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
        return new ClientboundPlayerPositionPacket(
                packet.id(),
                this.conf.mutatePosMovRot(packet.change(), packet.relatives().contains(Relative.Y_ROT)),
                packet.relatives()
        );
    }
}
