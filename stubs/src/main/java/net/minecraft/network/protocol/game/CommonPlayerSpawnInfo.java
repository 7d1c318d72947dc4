// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import java.util.Optional;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** dimensionType is its registry id, gameType and previousGameType game mode ids (-1: none). */
public record CommonPlayerSpawnInfo(int dimensionType, ResourceKey<Level> dimension, long seed, int gameType,
        int previousGameType, boolean isDebug, boolean isFlat, Optional<GlobalPos> lastDeathLocation,
        int portalCooldown, int seaLevel) {
}
