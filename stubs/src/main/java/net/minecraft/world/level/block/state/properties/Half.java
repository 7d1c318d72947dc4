// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.block.state.properties;

public enum Half {
    TOP, BOTTOM
}
