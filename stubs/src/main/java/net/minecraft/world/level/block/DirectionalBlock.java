// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class DirectionalBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing", Direction.values());

    public DirectionalBlock(String name) {
        super(name, FACING);
    }
}
