// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private final ServerLevel level;
    private final UUID uuid;
    private final int data;
    private final ChunkMap.TrackedEntity trackedEntity = new ChunkMap.TrackedEntity(this);
    protected Vec3 position;
    protected float yRot;

    /** data: what the add-entity packet carries for the type, e.g. a falling block's state id. */
    public Entity(EntityType<?> type, ServerLevel level, UUID uuid, Vec3 position, float yRot, int data) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
        this.position = position;
        this.yRot = yRot;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public ServerLevel level() {
        return level;
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(Mth.floor(position.x) >> 4, Mth.floor(position.z) >> 4);
    }

    public ChunkMap.TrackedEntity moonrise$getTrackedEntity() {
        return trackedEntity;
    }

    public ClientboundAddEntityPacket getAddEntityPacket() {
        // Pitch and velocity go out as zero and head yaw as yRot; the real entity sends its own
        // pitch, movement and head yaw.
        return new ClientboundAddEntityPacket(id, uuid, position.x, position.y, position.z, 0, yRot, type, data,
                new Vec3(0, 0, 0), yRot);
    }
}
