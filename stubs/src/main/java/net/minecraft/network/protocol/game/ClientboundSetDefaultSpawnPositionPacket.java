// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.storage.LevelData;

/** 1.21.11 sends respawnData; 1.21.4 sends pos and angle. */
public class ClientboundSetDefaultSpawnPositionPacket implements Packet<ClientGamePacketListener> {
    private final LevelData.RespawnData respawnData;
    private final BlockPos pos;
    private final float angle;

    /**
     * Leaves pos null and angle 0, so getPos and getAngle carry nothing for such a packet.
     */
    public ClientboundSetDefaultSpawnPositionPacket(LevelData.RespawnData respawnData) {
        this.respawnData = respawnData;
        this.pos = null;
        this.angle = 0.0F;
    }

    public ClientboundSetDefaultSpawnPositionPacket(BlockPos pos, float angle) {
        this.respawnData = null;
        this.pos = pos;
        this.angle = angle;
    }

    public LevelData.RespawnData respawnData() {
        return respawnData;
    }

    public BlockPos getPos() {
        return pos;
    }

    public float getAngle() {
        return angle;
    }
}
