/*
 * Rebuilds the player-rotation packet and converts only the yaw; the pitch and both relative flags
 * are copied unchanged.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundPlayerRotationPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class PlayerRotationTransformer extends PacketTransformer<ClientboundPlayerRotationPacket, PermixtaConverter> {
    public PlayerRotationTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundPlayerRotationPacket transform(ClientboundPlayerRotationPacket packet) {
        // A relative yaw is an offset from the client's current yaw, so it takes mutateYawDelta,
        // while an absolute yaw takes mutateYaw; swapping them would convert an offset as if it
        // were a heading.
        var yRot = packet.relativeY() ?
            conf.mutateYawDelta(packet.yRot()) :
            conf.mutateYaw(packet.yRot());

        return new ClientboundPlayerRotationPacket(
            yRot,
            packet.relativeY(),
            packet.xRot(),
            packet.relativeX());
    }
}
