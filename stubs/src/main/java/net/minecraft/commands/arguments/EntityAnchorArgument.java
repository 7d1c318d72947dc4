// Stand-in for the host: only what this plug-in calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor {
        FEET, EYES
    }
}
