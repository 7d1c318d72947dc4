// Stand-in for the host: only what this plug-in calls.
package org.bukkit.craftbukkit;

import net.minecraft.world.level.block.Block;

public final class CraftRegistry {
    /** The plug-in only hands it on; the block-state registry stands for the server's registries. */
    public static Object getMinecraftRegistry() {
        return Block.BLOCK_STATE_REGISTRY;
    }
}
