// Stand-in for the host: only what this plug-in calls.
package net.minecraft.server.level;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.VarInt;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacketData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * A flat world one section high (y 0-15): stone at y 0, an oak stair facing east at (2, 1, 3), an
 * observer facing north at (4, 1, 3), and a falling stair block entity at (5.5, 1, 9.25).
 */
public class ServerLevel extends Level {
    public static final BlockState EAST_STAIRS = Blocks.OAK_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.EAST);

    private final Map<List<Integer>, BlockState> placed = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel() {
        placed.put(List.of(2, 1, 3), EAST_STAIRS);
        placed.put(List.of(4, 1, 3), Blocks.OBSERVER.defaultBlockState().setValue(DirectionalBlock.FACING, Direction.NORTH));
        entities.add(new Entity(EntityType.FALLING_BLOCK, this, UUID.randomUUID(), new Vec3(5.5, 1, 9.25), 90,
                Block.BLOCK_STATE_REGISTRY.getIdOrThrow(EAST_STAIRS)));
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public LevelEntityGetter<Entity> getEntities() {
        return () -> entities;
    }

    public BlockState getBlockState(int x, int y, int z) {
        // Anything not placed reads as stone at y 0 and air elsewhere, at any coordinates; the
        // game's level takes a BlockPos and reads loaded chunks.
        return placed.getOrDefault(List.of(x, y, z), (y == 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState());
    }

    /** Sets the block and tells every player. */
    public void setBlock(BlockPos pos, BlockState state) {
        // Stores and sends right away, with no flags, neighbour updates or return value; the
        // game's setBlock takes update flags and returns whether the block changed.
        placed.put(List.of(pos.getX(), pos.getY(), pos.getZ()), state);
        for (var player : MinecraftServer.getServer().getPlayerList().players) {
            player.connection.send(new ClientboundBlockUpdatePacket(pos, state));
        }
    }

    /** The chunk column as sent: one section (4-bit palette, one biome), a heightmap, sky light. */
    public ClientboundLevelChunkWithLightPacket getChunkPacket(int chunkX, int chunkZ) {
        var air = Blocks.AIR.defaultBlockState();
        var palette = new ArrayList<>(List.of(air));
        var states = new SimpleBitStorage(4, 4096);
        var heights = new SimpleBitStorage(Mth.ceillog2(16 + 1), 256);
        var skyLight = new byte[2048];
        int nonAir = 0;
        for (int y = 0; y < 16; y++) {
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    var state = getBlockState(chunkX * 16 + x, y, chunkZ * 16 + z);
                    if (!palette.contains(state)) {
                        palette.add(state);
                    }
                    states.set(y << 8 | z << 4 | x, palette.indexOf(state));
                    if (state != air) {
                        nonAir++;
                        heights.set(z << 4 | x, y + 1);
                    }
                }
            }
        }
        for (int i = 0; i < 4096; i++) {
            // Full sky light above the column's top block, none below it.
            if (i >> 8 >= heights.get(i & 0xFF)) {
                skyLight[i >> 1] |= (byte) (15 << ((i & 1) << 2));
            }
        }
        // 1.21.4 writes data arrays with their length, also the empty one of a single-value container.
        boolean v1214 = SharedConstants.getProtocolVersion() == 769;
        ByteBuf section = Unpooled.buffer();
        section.writeShort(nonAir);
        section.writeByte(4);
        VarInt.write(section, palette.size());
        palette.forEach(state -> VarInt.write(section, Block.BLOCK_STATE_REGISTRY.getIdOrThrow(state)));
        if (v1214) {
            FriendlyByteBuf.writeLongArray(section, states.getRaw());
        } else {
            FriendlyByteBuf.writeFixedSizeLongArray(section, states.getRaw());
        }
        section.writeByte(0);
        VarInt.write(section, 0);
        if (v1214) {
            VarInt.write(section, 0);
        }

        // Heightmaps in the running version's form.
        Map<Heightmap.Types, long[]> heightmaps = null;
        CompoundTag heightmapsTag = null;
        if (v1214) {
            heightmapsTag = new CompoundTag();
            heightmapsTag.putLongArray(Heightmap.Types.MOTION_BLOCKING.name(), heights.getRaw());
        } else {
            heightmaps = Map.of(Heightmap.Types.MOTION_BLOCKING, heights.getRaw());
        }
        var skyMask = new BitSet();
        skyMask.set(1);
        return new ClientboundLevelChunkWithLightPacket(chunkX, chunkZ,
                new ClientboundLevelChunkPacketData(heightmaps, heightmapsTag, ByteBufUtil.getBytes(section), List.of()),
                new ClientboundLightUpdatePacketData(skyMask, new BitSet(), new BitSet(), new BitSet(), List.of(skyLight), List.of()));
    }
}
