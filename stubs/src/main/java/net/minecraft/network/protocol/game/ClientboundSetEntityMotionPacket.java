// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final Vec3 movement;

    public ClientboundSetEntityMotionPacket(int id, Vec3 movement) {
        this.id = id;
        this.movement = movement;
    }

    public int getId() {
        return id;
    }

    public Vec3 getMovement() {
        return movement;
    }

    public double getXa() {
        return movement.x;
    }

    public double getYa() {
        return movement.y;
    }

    public double getZa() {
        return movement.z;
    }
}
