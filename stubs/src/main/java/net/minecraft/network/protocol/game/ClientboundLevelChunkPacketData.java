// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import io.netty.buffer.ByteBuf;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.VarInt;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Blocks of one chunk column. Heightmaps come in the form of the running version: a map by type
 * (1.21.11) or a tag with one long array per type name (1.21.4); the other form stays null.
 */
public class ClientboundLevelChunkPacketData {
    private Map<Heightmap.Types, long[]> heightmaps;
    private CompoundTag heightmapsTag;
    /** Per section: short block count, block states container, biomes container. */
    private byte[] buffer;
    private List<BlockEntityInfo> blockEntitiesData;

    public ClientboundLevelChunkPacketData(Map<Heightmap.Types, long[]> heightmaps, CompoundTag heightmapsTag,
                                           byte[] buffer, List<BlockEntityInfo> blockEntitiesData) {
        this.heightmaps = heightmaps;
        this.heightmapsTag = heightmapsTag;
        this.buffer = buffer;
        this.blockEntitiesData = blockEntitiesData;
    }

    public void write(ByteBuf buf) {
        if (heightmaps != null) {
            VarInt.write(buf, heightmaps.size());
            for (Map.Entry<Heightmap.Types, long[]> entry : heightmaps.entrySet()) {
                VarInt.write(buf, entry.getKey().ordinal());
                FriendlyByteBuf.writeLongArray(buf, entry.getValue());
            }
        } else {
            FriendlyByteBuf.writeNbt(buf, heightmapsTag);
        }
        VarInt.write(buf, buffer.length);
        buf.writeBytes(buffer);
        VarInt.write(buf, blockEntitiesData.size());
        for (BlockEntityInfo info : blockEntitiesData) {
            buf.writeByte(info.packedXZ);
            buf.writeShort(info.y);
            VarInt.write(buf, BlockEntityType.getId(info.type));
            FriendlyByteBuf.writeNbt(buf, info.tag);
        }
    }

    public static class BlockEntityInfo {
        /** Section-relative x in the high nibble, z in the low one. */
        private int packedXZ;
        private int y;
        private BlockEntityType<?> type;
        private CompoundTag tag;

        public BlockEntityInfo(int packedXZ, int y, BlockEntityType<?> type, CompoundTag tag) {
            this.packedXZ = packedXZ;
            this.y = y;
            this.type = type;
            this.tag = tag;
        }
    }
}
