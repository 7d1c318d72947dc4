// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** The getters return the fallback for the parts a subtype does not carry. */
public abstract class ServerboundMovePlayerPacket implements Packet<ServerGamePacketListener> {
    protected final double x;
    protected final double y;
    protected final double z;
    protected final float yRot;
    protected final float xRot;
    protected final boolean onGround;
    protected final boolean horizontalCollision;
    protected final boolean hasPos;
    protected final boolean hasRot;

    protected ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot, boolean onGround,
                                          boolean horizontalCollision, boolean hasPos, boolean hasRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.onGround = onGround;
        this.horizontalCollision = horizontalCollision;
        this.hasPos = hasPos;
        this.hasRot = hasRot;
    }

    public double getX(double fallback) {
        return hasPos ? x : fallback;
    }

    public double getY(double fallback) {
        return hasPos ? y : fallback;
    }

    public double getZ(double fallback) {
        return hasPos ? z : fallback;
    }

    public float getYRot(float fallback) {
        return hasRot ? yRot : fallback;
    }

    public float getXRot(float fallback) {
        return hasRot ? xRot : fallback;
    }

    public boolean isOnGround() {
        return onGround;
    }

    public boolean horizontalCollision() {
        return horizontalCollision;
    }

    public static class Pos extends ServerboundMovePlayerPacket {
        public Pos(double x, double y, double z, boolean onGround, boolean horizontalCollision) {
            super(x, y, z, 0.0F, 0.0F, onGround, horizontalCollision, true, false);
        }
    }

    public static class Rot extends ServerboundMovePlayerPacket {
        public Rot(float yRot, float xRot, boolean onGround, boolean horizontalCollision) {
            super(0.0, 0.0, 0.0, yRot, xRot, onGround, horizontalCollision, false, true);
        }
    }

    public static class PosRot extends ServerboundMovePlayerPacket {
        public PosRot(double x, double y, double z, float yRot, float xRot, boolean onGround,
                      boolean horizontalCollision) {
            super(x, y, z, yRot, xRot, onGround, horizontalCollision, true, true);
        }
    }
}
