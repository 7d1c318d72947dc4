// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("minecraft:dimension", "minecraft:overworld");
}
