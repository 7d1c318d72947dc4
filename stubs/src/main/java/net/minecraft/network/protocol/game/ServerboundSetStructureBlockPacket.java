// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/**
 * updateType: UPDATE_DATA, SAVE_AREA, LOAD_AREA or SCAN_AREA; mode: SAVE, LOAD, CORNER or DATA.
 * 1.21.4 has no strict flag.
 */
public class ServerboundSetStructureBlockPacket implements Packet<ServerGamePacketListener> {
    private final BlockPos pos;
    /**
     * A string here, as is mode; the game's packet holds enums for both.
     */
    private final String updateType;
    private final String mode;
    private final String name;
    private final BlockPos offset;
    private final Vec3i size;
    private final Mirror mirror;
    private final Rotation rotation;
    private final String data;
    private final boolean ignoreEntities;
    private final boolean strict;
    private final boolean showAir;
    private final boolean showBoundingBox;
    private final float integrity;
    private final long seed;

    public ServerboundSetStructureBlockPacket(BlockPos pos, String updateType, String mode, String name, BlockPos offset,
                                              Vec3i size, Mirror mirror, Rotation rotation, String data,
                                              boolean ignoreEntities, boolean strict, boolean showAir,
                                              boolean showBoundingBox, float integrity, long seed) {
        this.pos = pos;
        this.updateType = updateType;
        this.mode = mode;
        this.name = name;
        this.offset = offset;
        this.size = size;
        this.mirror = mirror;
        this.rotation = rotation;
        this.data = data;
        this.ignoreEntities = ignoreEntities;
        this.strict = strict;
        this.showAir = showAir;
        this.showBoundingBox = showBoundingBox;
        this.integrity = integrity;
        this.seed = seed;
    }

    public ServerboundSetStructureBlockPacket(BlockPos pos, String updateType, String mode, String name, BlockPos offset,
                                              Vec3i size, Mirror mirror, Rotation rotation, String data,
                                              boolean ignoreEntities, boolean showAir, boolean showBoundingBox,
                                              float integrity, long seed) {
        // This overload passes false for strict; the game's packet has a single constructor.
        this(pos, updateType, mode, name, offset, size, mirror, rotation, data, ignoreEntities, false, showAir,
            showBoundingBox, integrity, seed);
    }

    public BlockPos getPos() {
        return pos;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public BlockPos getOffset() {
        return offset;
    }

    public Vec3i getSize() {
        return size;
    }

    public Mirror getMirror() {
        return mirror;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public String getData() {
        return data;
    }

    public boolean isIgnoreEntities() {
        return ignoreEntities;
    }

    public boolean isStrict() {
        return strict;
    }

    public boolean isShowAir() {
        return showAir;
    }

    public boolean isShowBoundingBox() {
        return showBoundingBox;
    }

    public float getIntegrity() {
        return integrity;
    }

    public long getSeed() {
        return seed;
    }
}
