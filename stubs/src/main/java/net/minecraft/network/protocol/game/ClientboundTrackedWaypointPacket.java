// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.waypoints.TrackedWaypoint;

public record ClientboundTrackedWaypointPacket(Operation operation, TrackedWaypoint waypoint)
        implements Packet<ClientGamePacketListener> {

    public enum Operation {
    }
}
