// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** The canonical form is 1.21.11's; (yRot, xRot) is 1.21.4's, both absolute. */
public record ClientboundPlayerRotationPacket(float yRot, boolean relativeY, float xRot, boolean relativeX)
        implements Packet<ClientGamePacketListener> {

    public ClientboundPlayerRotationPacket(float yRot, float xRot) {
        this(yRot, false, xRot, false);
    }
}
