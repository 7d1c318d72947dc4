// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * No code here sets these fields, so each getter returns zero.
 */
public class ClientboundInitializeBorderPacket implements Packet<ClientGamePacketListener> {
    private double newCenterX;
    private double newCenterZ;
    private double oldSize;
    private double newSize;
    private long lerpTime;
    private int newAbsoluteMaxSize;
    private int warningBlocks;
    private int warningTime;

    public double getNewCenterX() {
        return newCenterX;
    }

    public double getNewCenterZ() {
        return newCenterZ;
    }

    public double getOldSize() {
        return oldSize;
    }

    public double getNewSize() {
        return newSize;
    }

    public long getLerpTime() {
        return lerpTime;
    }

    public int getNewAbsoluteMaxSize() {
        return newAbsoluteMaxSize;
    }

    public int getWarningBlocks() {
        return warningBlocks;
    }

    public int getWarningTime() {
        return warningTime;
    }
}
