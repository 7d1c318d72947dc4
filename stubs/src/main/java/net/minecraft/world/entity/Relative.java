// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.entity;

public enum Relative {
    X, Y, Z, Y_ROT, X_ROT
}
