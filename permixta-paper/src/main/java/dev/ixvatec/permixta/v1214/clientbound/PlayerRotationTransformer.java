/*
 * Rebuilds a clientbound player rotation packet, passing the yaw through the converter's mutateYaw
 * and copying the pitch unchanged.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundPlayerRotationPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class PlayerRotationTransformer extends PacketTransformer<ClientboundPlayerRotationPacket, PermixtaConverter> {
    public PlayerRotationTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundPlayerRotationPacket transform(ClientboundPlayerRotationPacket packet) {
        return new ClientboundPlayerRotationPacket(
                this.conf.mutateYaw(packet.yRot()),
                packet.xRot()
        );
    }
}
