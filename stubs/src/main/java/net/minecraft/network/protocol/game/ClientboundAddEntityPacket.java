// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    private final double x;
    private final double y;
    private final double z;
    private final Vec3 movement;
    /**
     * Rotations are kept exactly as given; the game's packet packs each into a byte, so its
     * getters return angles rounded to 1/256 of a turn.
     */
    private final float xRot;
    private final float yRot;
    private final float yHeadRot;
    private final int data;

    public ClientboundAddEntityPacket(int id, UUID uuid, double x, double y, double z, float xRot, float yRot,
                                      EntityType<?> type, int data, Vec3 movement, float yHeadRot) {
        this.id = id;
        this.uuid = uuid;
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        this.movement = movement;
        this.xRot = xRot;
        this.yRot = yRot;
        this.yHeadRot = yHeadRot;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType<?> getType() {
        return type;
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

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public int getData() {
        return data;
    }
}
