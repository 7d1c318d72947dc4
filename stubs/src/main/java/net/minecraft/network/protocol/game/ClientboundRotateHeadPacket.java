// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundRotateHeadPacket implements Packet<ClientGamePacketListener> {
    private int entityId;
    private byte yHeadRot;
}
