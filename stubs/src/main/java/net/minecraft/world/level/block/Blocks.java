// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.block;

/** The registered blocks; state ids follow this order (air is 0, stone 1). */
public final class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block STONE = new Block("stone");
    public static final StairBlock OAK_STAIRS = new StairBlock("oak_stairs");
    public static final DirectionalBlock OBSERVER = new DirectionalBlock("observer");
}
