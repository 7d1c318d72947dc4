// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.entity;

public enum Relative {
    Y_ROT
}
