// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.block;

import com.mojang.math.OctahedralGroup;
import net.minecraft.core.Direction;

public enum Mirror {
    NONE(OctahedralGroup.IDENTITY), LEFT_RIGHT(OctahedralGroup.INVERT_Z), FRONT_BACK(OctahedralGroup.INVERT_X);

    private final OctahedralGroup rotation;

    Mirror(OctahedralGroup rotation) {
        this.rotation = rotation;
    }

    public OctahedralGroup rotation() {
        return rotation;
    }

    public Direction mirror(Direction direction) {
        return rotation.inverts(direction.getAxis()) ? direction.getOpposite() : direction;
    }
}
