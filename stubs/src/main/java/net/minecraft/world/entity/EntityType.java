// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.entity;

public final class EntityType<T> {
    public static final EntityType<?> FALLING_BLOCK = new EntityType<>("falling_block");
    public static final EntityType<?> ITEM_FRAME = new EntityType<>("item_frame");
    public static final EntityType<?> GLOW_ITEM_FRAME = new EntityType<>("glow_item_frame");
    public static final EntityType<?> LEASH_KNOT = new EntityType<>("leash_knot");
    public static final EntityType<?> PAINTING = new EntityType<>("painting");
    public static final EntityType<?> PLAYER = new EntityType<>("player");
    public static final EntityType<?> BLOCK_DISPLAY = new EntityType<>("block_display");
    public static final EntityType<?> ITEM_DISPLAY = new EntityType<>("item_display");
    public static final EntityType<?> TEXT_DISPLAY = new EntityType<>("text_display");

    private final String name;

    private EntityType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
