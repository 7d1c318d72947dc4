// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public Direction rotate(Direction direction) {
        // COUNTERCLOCKWISE_90 is three clockwise quarter turns.
        for (int i = 0; i < ordinal() && direction.getAxis() != Direction.Axis.Y; i++) {
            direction = direction.getClockWise();
        }
        return direction;
    }
}
