// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = fromItems(List.of());

    private final NonNullList<ItemStack> items;

    private ItemContainerContents(NonNullList<ItemStack> items) {
        this.items = items;
    }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        // Stores stacks as given; the real one copies them and trims trailing empties.
        NonNullList<ItemStack> list = NonNullList.createWithCapacity(items.size());
        list.addAll(items);
        return new ItemContainerContents(list);
    }
}
