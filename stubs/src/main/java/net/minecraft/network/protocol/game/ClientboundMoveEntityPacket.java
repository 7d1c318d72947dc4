// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.util.Mth;

/** Relative move: deltas in 1/4096 block, angles packed to 256 steps per turn. */
public abstract class ClientboundMoveEntityPacket implements Packet<ClientGamePacketListener> {
    protected final int entityId;
    protected final short xa;
    protected final short ya;
    protected final short za;
    protected final byte yRot;
    protected final byte xRot;
    protected final boolean onGround;

    protected ClientboundMoveEntityPacket(int entityId, short xa, short ya, short za, byte yRot, byte xRot, boolean onGround) {
        this.entityId = entityId;
        this.xa = xa;
        this.ya = ya;
        this.za = za;
        this.yRot = yRot;
        this.xRot = xRot;
        this.onGround = onGround;
    }

    public short getXa() {
        return xa;
    }

    public short getYa() {
        return ya;
    }

    public short getZa() {
        return za;
    }

    public float getYRot() {
        return Mth.unpackDegrees(yRot);
    }

    public float getXRot() {
        return Mth.unpackDegrees(xRot);
    }

    /** 1.21.4 name of getYRot. */
    public float getyRot() {
        return getYRot();
    }

    /** 1.21.4 name of getXRot. */
    public float getxRot() {
        return getXRot();
    }

    public boolean isOnGround() {
        return onGround;
    }

    /**
     * Unlike the game's class, no flag marks that this packet carries no rotation, so getYRot and
     * getXRot return 0 here, the same as a real zero angle.
     */
    public static class Pos extends ClientboundMoveEntityPacket {
        public Pos(int entityId, short xa, short ya, short za, boolean onGround) {
            super(entityId, xa, ya, za, (byte) 0, (byte) 0, onGround);
        }
    }

    public static class Rot extends ClientboundMoveEntityPacket {
        public Rot(int entityId, byte yRot, byte xRot, boolean onGround) {
            super(entityId, (short) 0, (short) 0, (short) 0, yRot, xRot, onGround);
        }
    }

    public static class PosRot extends ClientboundMoveEntityPacket {
        public PosRot(int entityId, short xa, short ya, short za, byte yRot, byte xRot, boolean onGround) {
            super(entityId, xa, ya, za, yRot, xRot, onGround);
        }
    }
}
