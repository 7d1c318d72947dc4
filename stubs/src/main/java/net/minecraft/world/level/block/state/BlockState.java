// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.block.state;

import java.util.Arrays;
import java.util.StringJoiner;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Object[] values;

    public BlockState(Block block, Object[] values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        return (T) values[indexOf(property)];
    }

    public <T> BlockState setValue(Property<T> property, T value) {
        Object[] wanted = values.clone();
        wanted[indexOf(property)] = value;
        for (BlockState state : block.getPossibleStates()) {
            if (Arrays.equals(state.values, wanted)) return state;
        }
        throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + this);
    }

    public BlockState mirror(Mirror mirror) {
        return block.mirror(this, mirror);
    }

    public BlockState rotate(Rotation rotation) {
        return block.rotate(this, rotation);
    }

    private int indexOf(Property<?> property) {
        int index = block.getProperties().indexOf(property);
        if (index < 0) throw new IllegalArgumentException("Cannot get property " + property.getName() + " of " + block);
        return index;
    }

    @Override
    public String toString() {
        // This Block prints only its bare name, so the text reads e.g.
        // oak_stairs[facing=north,half=bottom,shape=straight], not the real Block{minecraft:...}
        // form.
        StringJoiner joiner = new StringJoiner(",", block + "[", "]").setEmptyValue(block.toString());
        for (int i = 0; i < values.length; i++) {
            joiner.add(block.getProperties().get(i).getName() + "=" + values[i].toString().toLowerCase());
        }
        return joiner.toString();
    }
}
