// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
