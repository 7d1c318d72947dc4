// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundAddExperienceOrbPacket implements Packet<ClientGamePacketListener> {
    private int id;
    private double x;
    private double y;
    private double z;
    private int value;

    public ClientboundAddExperienceOrbPacket(int id, double x, double y, double z, int value) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.z = z;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getValue() {
        return value;
    }
}
