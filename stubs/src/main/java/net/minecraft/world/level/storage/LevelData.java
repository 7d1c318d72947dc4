// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.storage;

import net.minecraft.core.GlobalPos;

public interface LevelData {
    record RespawnData(GlobalPos globalPos, float yaw, float pitch) {
    }
}
