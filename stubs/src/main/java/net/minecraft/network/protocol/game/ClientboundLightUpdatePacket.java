// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * No code here sets these fields, so getters give 0 or null.
 */
public class ClientboundLightUpdatePacket implements Packet<ClientGamePacketListener> {
    private int x;
    private int z;
    private ClientboundLightUpdatePacketData lightData;

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public ClientboundLightUpdatePacketData getLightData() {
        return lightData;
    }
}
