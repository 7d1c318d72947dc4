// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.BlockPos;

public class BlockPositionSource implements PositionSource {
    private final BlockPos pos;

    public BlockPositionSource(BlockPos pos) {
        this.pos = pos;
    }
}
