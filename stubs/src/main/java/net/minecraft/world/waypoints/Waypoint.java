// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.waypoints;

public interface Waypoint {
    class Icon {
    }
}
