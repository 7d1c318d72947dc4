// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.entity.player;

public record Input(boolean forward, boolean backward, boolean left, boolean right, boolean jump, boolean shift, boolean sprint) {
}
