/*
 * Rebuilds a chunk-with-light packet into a new, mirrored copy and leaves the source packet
 * unchanged. transform mirrors the chunk coordinates and hands the chunk data to mutateChunkData.
 * That method rewrites the section bytes and counts the sections as it goes. From that count it
 * derives the bit width used to reinterpret each packed heightmap. Block entity entries and light
 * data are rebuilt through the shared converter. The packet and its inner data are created
 * reflectively, and their fields are written through accessors that are resolved once, when the
 * class loads.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacketData;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.Heightmap;

import org.apache.commons.lang3.mutable.MutableInt;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

import static dev.ixvatec.permixta.util.ReflectionUtil.getClazz;
import static dev.ixvatec.permixta.util.ReflectionUtil.getFieldAccess;
import static dev.ixvatec.permixta.util.ReflectionUtil.getFieldAccessOrNull;
import static dev.ixvatec.permixta.util.ReflectionUtil.newInstance;
import static net.minecraft.util.Mth.ceillog2;

@NullMarked
public class LevelChunkWithLightTransformer extends PacketTransformer<ClientboundLevelChunkWithLightPacket, PermixtaConverter> {
    /**
     * Each accessor is resolved from the owning class, a field type and an index, so the two int
     * accessors differ only by that index.
     */
    public static final FieldAccess<Integer> FIELD_X = getFieldAccess(ClientboundLevelChunkWithLightPacket.class, int.class, 0);
    public static final FieldAccess<Integer> FIELD_Z = getFieldAccess(ClientboundLevelChunkWithLightPacket.class, int.class, 1);
    public static final FieldAccess<ClientboundLevelChunkPacketData> FIELD_CHUNK_DATA = getFieldAccess(ClientboundLevelChunkWithLightPacket.class, ClientboundLevelChunkPacketData.class, 0);
    public static final FieldAccess<ClientboundLightUpdatePacketData> FIELD_LIGHT_DATA = getFieldAccess(ClientboundLevelChunkWithLightPacket.class, ClientboundLightUpdatePacketData.class, 0);

    // heightmaps, stored either as a map or as an array
    public static final @Nullable FieldAccess<Map<Heightmap.Types, long[]>> FIELD_HEIGHTMAPS_MAP = getFieldAccessOrNull(ClientboundLevelChunkPacketData.class, Map.class, 0);
    /**
     * Only one of the two heightmap layouts is expected to resolve, and a null accessor means that
     * layout is absent.
     */
    public static final @Nullable FieldAccess<long[][]> FIELD_HEIGHTMAPS_ARRAY = getFieldAccessOrNull(ClientboundLevelChunkPacketData.class, long[][].class, 0);
    /**
     * When present, this int is copied unchanged onto the rebuilt chunk data.
     */
    public static final @Nullable FieldAccess<Integer> FIELD_HEIGHTMAPS_COUNT = getFieldAccessOrNull(ClientboundLevelChunkPacketData.class, int.class, 3);

    static {
        // Runs after the heightmap accessors above are initialised. Throwing here fails class
        // initialisation, so the transformer cannot be loaded without at least one heightmap
        // layout.
        if (FIELD_HEIGHTMAPS_MAP == null && FIELD_HEIGHTMAPS_ARRAY == null)
            throw new IllegalStateException("Can find neither heightmaps map nor heightmaps array");
    }

    // the rest
    public static final FieldAccess<byte[]> FIELD_BUFFER = getFieldAccess(ClientboundLevelChunkPacketData.class, byte[].class, 0);
    /**
     * Holds reflectively created block entity entries, typed as Object because their class is
     * looked up by name below.
     */
    public static final FieldAccess<List<Object>> FIELD_BLOCK_ENTITIES_DATA = getFieldAccess(ClientboundLevelChunkPacketData.class, List.class, 0);

    /**
     * The entry class is found by its binary name, and the four accessors below copy its fields
     * one by one.
     */
    private static final Class<?> BLOCK_ENTITY_INFO = getClazz("net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData$BlockEntityInfo");
    private static final FieldAccess<Integer> FIELD_PACKED_XZ = getFieldAccess(BLOCK_ENTITY_INFO, int.class, 0);
    private static final FieldAccess<Integer> FIELD_Y = getFieldAccess(BLOCK_ENTITY_INFO, int.class, 1);
    private static final FieldAccess<BlockEntityType<?>> FIELD_TYPE = getFieldAccess(BLOCK_ENTITY_INFO, BlockEntityType.class, 0);
    private static final FieldAccess<CompoundTag> FIELD_TAG = getFieldAccess(BLOCK_ENTITY_INFO, CompoundTag.class, 0);

    public LevelChunkWithLightTransformer(final TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundLevelChunkWithLightPacket transform(final ClientboundLevelChunkWithLightPacket packet) {
        final ClientboundLevelChunkWithLightPacket newPacket = newInstance(ClientboundLevelChunkWithLightPacket.class);

        FIELD_X.set(newPacket, conf.mutatePosX(packet.getX()));
        FIELD_Z.set(newPacket, conf.mutatePosZ(packet.getZ()));
        FIELD_CHUNK_DATA.set(newPacket, mutateChunkData(packet.getChunkData()));
        FIELD_LIGHT_DATA.set(newPacket, conf.mutateLightUpdate(packet.getLightData()));

        return newPacket;
    }

    private ClientboundLevelChunkPacketData mutateChunkData(final ClientboundLevelChunkPacketData chunkData) {
        // Counter filled by mutateSections. mutateSections must run before heightBits is computed,
        // because heightBits reads this value.
        final MutableInt sectionCount = new MutableInt();
        final ClientboundLevelChunkPacketData newChunkData = newInstance(ClientboundLevelChunkPacketData.class);

        FIELD_BUFFER.set(newChunkData, mutateSections(
                FIELD_BUFFER.get(chunkData),
                sectionCount
        ));
        // Each block entity entry is rebuilt by mutateBlockEntity through the converter's list
        // helper.
        FIELD_BLOCK_ENTITIES_DATA.set(newChunkData, conf.mutateList(FIELD_BLOCK_ENTITIES_DATA.get(chunkData), this::mutateBlockEntity));

        // Each section is 16 blocks tall, and a height ranges from 0 to the full height inclusive,
        // hence the +1. With 24 sections: 24 << 4 = 384, plus 1 is 385, and ceillog2 gives 9 bits
        // per column.
        final int heightBits = ceillog2((sectionCount.getValue() << 4) + 1);
        // Both layouts are written when both accessors exist; otherwise only the one that resolved
        // is written.
        if (FIELD_HEIGHTMAPS_MAP != null)
            FIELD_HEIGHTMAPS_MAP.set(newChunkData, mutateHeightmapsMap(FIELD_HEIGHTMAPS_MAP.get(chunkData), heightBits));
        if (FIELD_HEIGHTMAPS_ARRAY != null)
            FIELD_HEIGHTMAPS_ARRAY.set(newChunkData, mutateHeightmapsArray(FIELD_HEIGHTMAPS_ARRAY.get(chunkData), heightBits));
        if (FIELD_HEIGHTMAPS_COUNT != null)
            FIELD_HEIGHTMAPS_COUNT.set(newChunkData, FIELD_HEIGHTMAPS_COUNT.get(chunkData));

        return newChunkData;
    }

    /**
     * Rewrites the raw section bytes one section at a time and returns a new array sized exactly
     * to the output.
     */
    private byte[] mutateSections(final byte[] buffer, final MutableInt sectionCount) {
        final ByteBuf in = Unpooled.wrappedBuffer(buffer);
        final ByteBuf out = PooledByteBufAllocator.DEFAULT.buffer();
        try {
            // Each mutateSection call must consume one whole section from in, or this loop would
            // not reach the end of the buffer.
            while (in.isReadable()) {
                conf.mutateSection(in, out);
                sectionCount.increment();
            }

            // The bytes are copied out before the finally block, because after release the pooled
            // buffer's memory returns to the allocator.
            final byte[] outBuf = new byte[out.readableBytes()];
            out.readBytes(outBuf);
            return outBuf;
        } finally {
            // Both buffers are released even if a section fails to parse, so the pooled buffer is
            // not leaked.
            out.release();
            in.release();
        }
    }

    /**
     * Mirrors a block entity's position inside its chunk while keeping its Y, type and tag.
     */
    private Object mutateBlockEntity(final Object blockEntity) {
        int packedXz = FIELD_PACKED_XZ.get(blockEntity);
        // X is taken from the bits above the low four of the packed value.
        int blockX = conf.mutateXInSection(packedXz >> 4);
        int blockZ = conf.mutateZInSection(packedXz);
        // Repacks X into the high nibble and Z into the low one. For example, X 12 and Z 5 give
        // (12 << 4) | 5 = 197.
        packedXz = (blockX << 4) | blockZ;

        final Object newBlockEntity = newInstance(BLOCK_ENTITY_INFO);
        FIELD_PACKED_XZ.set(newBlockEntity, packedXz);
        FIELD_Y.set(newBlockEntity, FIELD_Y.get(blockEntity));
        FIELD_TYPE.set(newBlockEntity, FIELD_TYPE.get(blockEntity));
        FIELD_TAG.set(newBlockEntity, FIELD_TAG.get(blockEntity));

        return newBlockEntity;
    }

    /**
     * Heightmaps are read as 256 entries, one per column of a 16x16 chunk, each heightBits wide.
     */
    private Map<Heightmap.Types, long[]> mutateHeightmapsMap(final Map<Heightmap.Types, long[]> heightmaps, final int heightBits) {
        final Map<Heightmap.Types, long[]> newHeightmaps = new HashMap<>(heightmaps.size());

        for (final Map.Entry<Heightmap.Types, long[]> entry : heightmaps.entrySet()) {
            // The clone is what the new map stores, which keeps the original packet's arrays out
            // of the converter.
            final long[] data = entry.getValue().clone();
            conf.mutate2dBitStorage(new SimpleBitStorage(heightBits, 256, data));
            newHeightmaps.put(entry.getKey(), data);
        }

        return newHeightmaps;
    }

    private long[][] mutateHeightmapsArray(final long[][] heightmaps, final int heightBits) {
        // The clone of the outer array is shallow; each non-null row is then replaced with its own
        // mutated clone, and null rows stay null.
        final long[][] newHeightmaps = heightmaps.clone();

        for (int i = 0, len = newHeightmaps.length; i < len; i++) {
            final long[] data = newHeightmaps[i];
            if (data != null) {
                var clonedData = data.clone();
                conf.mutate2dBitStorage(new SimpleBitStorage(heightBits, 256, clonedData));
                newHeightmaps[i] = clonedData;
            }
        }

        return newHeightmaps;
    }
}
