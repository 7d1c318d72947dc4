// Stand-in for the host: only what this plug-in calls.
package net.minecraft.core;

public class Rotations {
}
