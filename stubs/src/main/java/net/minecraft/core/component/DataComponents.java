// Stand-in for the host: only what this plug-in calls.
package net.minecraft.core.component;

import java.util.Map;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.component.MapDecorations;

public final class DataComponents {
    public static final DataComponentType<MapDecorations> MAP_DECORATIONS = new DataComponentType<>();
    public static final DataComponentType<ChargedProjectiles> CHARGED_PROJECTILES = new DataComponentType<>();
    public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = new DataComponentType<>();
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = new DataComponentType<>();
    public static final DataComponentType<ItemContainerContents> CONTAINER = new DataComponentType<>();
    /**
     * Typed as a plain property map here; the game's component holds BlockItemStateProperties, a
     * record wrapping such a map.
     */
    public static final DataComponentType<Map<String, String>> BLOCK_STATE = new DataComponentType<>();
}
