// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.waypoints;

import com.mojang.datafixers.util.Either;
import java.util.UUID;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;

public abstract class TrackedWaypoint {
    private Either<UUID, String> identifier;
    private Waypoint.Icon icon;
    private Type type;

    /**
     * Empty here, unlike the real enum of waypoint kinds.
     */
    enum Type {
    }

    static class Vec3iWaypoint extends TrackedWaypoint {
        private Vec3i vector;
    }

    static class ChunkWaypoint extends TrackedWaypoint {
        private ChunkPos chunkPos;
    }

    static class AzimuthWaypoint extends TrackedWaypoint {
        private float angle;
    }
}
