// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.entity;

/**
 * Bare identity markers; real types also carry a factory and size.
 */
public final class EntityType<T> {
    public static final EntityType<?> FALLING_BLOCK = new EntityType<>();
    public static final EntityType<?> ITEM_FRAME = new EntityType<>();
    public static final EntityType<?> GLOW_ITEM_FRAME = new EntityType<>();
    public static final EntityType<?> LEASH_KNOT = new EntityType<>();
    public static final EntityType<?> PAINTING = new EntityType<>();
    public static final EntityType<?> PLAYER = new EntityType<>();
    public static final EntityType<?> BLOCK_DISPLAY = new EntityType<>();
    public static final EntityType<?> ITEM_DISPLAY = new EntityType<>();
    public static final EntityType<?> TEXT_DISPLAY = new EntityType<>();
}
