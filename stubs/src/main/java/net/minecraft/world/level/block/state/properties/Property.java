// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * A plain final class here, whereas the game's Property is abstract.
 */
public final class Property<T> {
    private final String name;
    private final List<T> values;

    @SafeVarargs
    public Property(String name, T... values) {
        this.name = name;
        this.values = List.of(values);
    }

    public String getName() {
        return name;
    }

    public List<T> getPossibleValues() {
        return values;
    }
}
