// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.StairsShape;

public class StairBlock extends Block {
    public static final Property<Direction> FACING =
            new Property<>("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final Property<Half> HALF = new Property<>("half", Half.BOTTOM, Half.TOP);
    public static final Property<StairsShape> SHAPE = new Property<>("shape", StairsShape.values());

    public StairBlock(String name) {
        // Lacks the real stairs' waterlogged property: 40 states here, not 80.
        super(name, FACING, HALF, SHAPE);
    }
}
