// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class BundleContents {
    public static final BundleContents EMPTY = new BundleContents(List.of());

    private final List<ItemStack> items;

    public BundleContents(List<ItemStack> items) {
        this.items = items;
    }
}
