// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.waypoints;

import com.mojang.datafixers.util.Either;
import java.util.UUID;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;

public abstract class TrackedWaypoint {
    private final Either<UUID, String> identifier;
    private final Waypoint.Icon icon;
    private final Type type;

    protected TrackedWaypoint(Either<UUID, String> identifier, Waypoint.Icon icon, Type type) {
        this.identifier = identifier;
        this.icon = icon;
        this.type = type;
    }

    enum Type {
        EMPTY, VEC3I, CHUNK, AZIMUTH
    }

    static class Vec3iWaypoint extends TrackedWaypoint {
        private final Vec3i vector;

        Vec3iWaypoint(Either<UUID, String> identifier, Waypoint.Icon icon, Vec3i vector) {
            super(identifier, icon, Type.VEC3I);
            this.vector = vector;
        }
    }

    static class ChunkWaypoint extends TrackedWaypoint {
        private final ChunkPos chunkPos;

        ChunkWaypoint(Either<UUID, String> identifier, Waypoint.Icon icon, ChunkPos chunkPos) {
            super(identifier, icon, Type.CHUNK);
            this.chunkPos = chunkPos;
        }
    }

    static class AzimuthWaypoint extends TrackedWaypoint {
        private final float angle;

        AzimuthWaypoint(Either<UUID, String> identifier, Waypoint.Icon icon, float angle) {
            super(identifier, icon, Type.AZIMUTH);
            this.angle = angle;
        }
    }

    public static TrackedWaypoint setPosition(UUID uuid, Waypoint.Icon icon, Vec3i position) {
        return new Vec3iWaypoint(Either.left(uuid), icon, position);
    }

    public static TrackedWaypoint setChunk(UUID uuid, Waypoint.Icon icon, ChunkPos chunkPos) {
        return new ChunkWaypoint(Either.left(uuid), icon, chunkPos);
    }

    public static TrackedWaypoint setAzimuth(UUID uuid, Waypoint.Icon icon, float angle) {
        return new AzimuthWaypoint(Either.left(uuid), icon, angle);
    }
}
