// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.block.state.properties;

public enum StairsShape {
    STRAIGHT, INNER_LEFT, INNER_RIGHT, OUTER_LEFT, OUTER_RIGHT
}
