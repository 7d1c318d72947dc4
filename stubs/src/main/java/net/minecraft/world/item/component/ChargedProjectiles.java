// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public record ChargedProjectiles(List<ItemStack> items) {
    public static final ChargedProjectiles EMPTY = new ChargedProjectiles(List.of());

    public static ChargedProjectiles of(List<ItemStack> items) {
        // Keeps the given stacks themselves; the real one stores copies.
        return new ChargedProjectiles(List.copyOf(items));
    }

    public List<ItemStack> getItems() {
        return items;
    }
}
