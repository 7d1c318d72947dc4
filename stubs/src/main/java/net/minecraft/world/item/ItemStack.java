// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;

/**
 * Holds only a component map, with no item or count, unlike the real stack.
 */
public final class ItemStack {
    private final PatchedDataComponentMap components;

    public ItemStack() {
        this(new PatchedDataComponentMap());
    }

    private ItemStack(PatchedDataComponentMap components) {
        this.components = components;
    }

    public DataComponentMap getComponents() {
        return components;
    }

    public <T> T get(DataComponentType<? extends T> type) {
        return components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = components.get(type);
        return value != null ? value : defaultValue;
    }

    public <T> void set(DataComponentType<? super T> type, T value) {
        components.set(type, value);
    }

    public ItemStack copy() {
        return new ItemStack(components.copy());
    }
}
