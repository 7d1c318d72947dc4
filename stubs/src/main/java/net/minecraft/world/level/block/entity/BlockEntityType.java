// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.block.entity;

public final class BlockEntityType<T> {
    public static final BlockEntityType<?> SIGN = new BlockEntityType<>(7);

    private final int id;

    private BlockEntityType(int id) {
        this.id = id;
    }

    public static int getId(BlockEntityType<?> type) {
        return type.id;
    }
}
