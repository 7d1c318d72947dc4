// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.core.Direction;
import net.minecraft.core.IdMapper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A block with every combination of its property values as a registered state. */
public class Block {
    public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();

    static {
        // Registers the blocks of Blocks even when the registry is the first thing used.
        Block unused = Blocks.AIR;
    }

    private final String name;
    private final List<Property<?>> properties;
    private final List<BlockState> states = new ArrayList<>();

    public Block(String name, Property<?>... properties) {
        this.name = name;
        this.properties = List.of(properties);
        int count = 1;
        for (Property<?> property : properties) count *= property.getPossibleValues().size();
        for (int i = 0; i < count; i++) {
            Object[] values = new Object[properties.length];
            for (int j = properties.length - 1, rest = i; j >= 0; j--) {
                List<?> possible = properties[j].getPossibleValues();
                values[j] = possible.get(rest % possible.size());
                rest /= possible.size();
            }
            BlockState state = new BlockState(this, values);
            states.add(state);
            BLOCK_STATE_REGISTRY.add(state);
        }
    }

    public BlockState defaultBlockState() {
        // The first generated state, with each property at its first value (oak stairs:
        // facing=north, half=bottom, shape=straight); real blocks set their default explicitly.
        return states.get(0);
    }

    public List<Property<?>> getProperties() {
        return properties;
    }

    public List<BlockState> getPossibleStates() {
        return states;
    }

    public BlockState rotate(BlockState state, Rotation rotation) {
        return turnFacings(state, rotation::rotate);
    }

    public BlockState mirror(BlockState state, Mirror mirror) {
        return turnFacings(state, mirror::mirror);
    }

    /**
     * Turns every Direction-valued property; the real base block returns the state unchanged and
     * leaves turning to subclasses such as stairs.
     */
    @SuppressWarnings("unchecked")
    private BlockState turnFacings(BlockState state, UnaryOperator<Direction> turn) {
        for (Property<?> property : properties) {
            if (state.getValue(property) instanceof Direction direction) {
                state = state.setValue((Property<Direction>) property, turn.apply(direction));
            }
        }
        return state;
    }

    @Override
    public String toString() {
        return name;
    }
}
