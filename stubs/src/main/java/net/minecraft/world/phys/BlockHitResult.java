// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * The game's BlockHitResult extends HitResult and can record a miss; this stub does neither.
 */
public class BlockHitResult {
    private final Vec3 location;
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean inside;
    private final boolean worldBorderHit;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside, boolean worldBorderHit) {
        this.location = location;
        this.direction = direction;
        this.blockPos = blockPos;
        this.inside = inside;
        this.worldBorderHit = worldBorderHit;
    }

    public Vec3 getLocation() {
        return location;
    }

    public Direction getDirection() {
        return direction;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public boolean isInside() {
        return inside;
    }

    public boolean isWorldBorderHit() {
        return worldBorderHit;
    }
}
