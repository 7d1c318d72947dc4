// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetBorderCenterPacket implements Packet<ClientGamePacketListener> {
    private double newCenterX;
    private double newCenterZ;
}
