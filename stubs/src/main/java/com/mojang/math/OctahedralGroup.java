// Stand-in for the host: only what this plug-in calls.
package com.mojang.math;

import net.minecraft.core.Direction;

public enum OctahedralGroup {
    IDENTITY(null), INVERT_X(Direction.Axis.X), INVERT_Z(Direction.Axis.Z);

    private final Direction.Axis inverted;

    OctahedralGroup(Direction.Axis inverted) {
        this.inverted = inverted;
    }

    public boolean inverts(Direction.Axis axis) {
        return axis == inverted;
    }
}
