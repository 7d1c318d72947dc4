/*
 * Rebuilds a chunk-with-light packet so that its chunk position, section data, heightmaps, block
 * entities and light data all pass through the converter held in conf. The payload goes through
 * mutateChunkData. It reads the raw section bytes in mutateSections, which counts the sections as
 * it reads them. That count then sizes the heightmap entries, so sections must be handled before
 * heightmaps.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import io.netty.buffer.PooledByteBufAllocator;
import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacketData;
import net.minecraft.util.Mth;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.PalettedContainer;

import org.apache.commons.lang3.mutable.MutableInt;
import org.jspecify.annotations.NullMarked;

@NullMarked
public class LevelChunkWithLightTransformer extends PacketTransformer<ClientboundLevelChunkWithLightPacket, PermixtaConverter> {
    private static final FieldAccess<Integer> FIELD_X = ReflectionUtil.getFieldAccess(ClientboundLevelChunkWithLightPacket.class, int.class, 0);
    private static final FieldAccess<Integer> FIELD_Z = ReflectionUtil.getFieldAccess(ClientboundLevelChunkWithLightPacket.class, int.class, 1);
    private static final FieldAccess<ClientboundLevelChunkPacketData> FIELD_CHUNK_DATA = ReflectionUtil.getFieldAccess(ClientboundLevelChunkWithLightPacket.class, ClientboundLevelChunkPacketData.class, 0);
    private static final FieldAccess<ClientboundLightUpdatePacketData> FIELD_LIGHT_DATA = ReflectionUtil.getFieldAccess(ClientboundLevelChunkWithLightPacket.class, ClientboundLightUpdatePacketData.class, 0);
    private static final FieldAccess<CompoundTag> FIELD_HEIGHTMAPS = ReflectionUtil.getFieldAccess(ClientboundLevelChunkPacketData.class, CompoundTag.class, 0);
    private static final FieldAccess<byte[]> FIELD_BUFFER = ReflectionUtil.getFieldAccess(ClientboundLevelChunkPacketData.class, byte[].class, 0);
    private static final FieldAccess<List<Object>> FIELD_BLOCK_ENTITIES_DATA = ReflectionUtil.getFieldAccess(ClientboundLevelChunkPacketData.class, List.class, 0);
    /**
     * The nested BlockEntityInfo class is loaded by its binary name, and the four handles below
     * let mutateBlockEntity read an entry and fill a fresh instance field by field.
     */
    private static final Class<?> BLOCK_ENTITY_INFO = ReflectionUtil.getClazz("net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData$BlockEntityInfo");
    private static final FieldAccess<Integer> FIELD_PACKED_XZ = ReflectionUtil.getFieldAccess(BLOCK_ENTITY_INFO, int.class, 0);
    private static final FieldAccess<Integer> FIELD_Y = ReflectionUtil.getFieldAccess(BLOCK_ENTITY_INFO, int.class, 1);
    private static final FieldAccess<BlockEntityType<?>> FIELD_TYPE = ReflectionUtil.getFieldAccess(BLOCK_ENTITY_INFO, BlockEntityType.class, 0);
    private static final FieldAccess<CompoundTag> FIELD_TAG = ReflectionUtil.getFieldAccess(BLOCK_ENTITY_INFO, CompoundTag.class, 0);

    public LevelChunkWithLightTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundLevelChunkWithLightPacket transform(ClientboundLevelChunkWithLightPacket packet) {
        // The new packet starts empty from newInstance, so each of its four fields must be set
        // below or it keeps the default of a bare instance.
        ClientboundLevelChunkWithLightPacket newPacket = ReflectionUtil.newInstance(ClientboundLevelChunkWithLightPacket.class);
        FIELD_X.set(newPacket, conf.mutatePosX(packet.getX()));
        FIELD_Z.set(newPacket, conf.mutatePosZ(packet.getZ()));
        FIELD_CHUNK_DATA.set(newPacket, mutateChunkData(packet.getChunkData()));
        FIELD_LIGHT_DATA.set(newPacket, conf.mutateLightUpdate(packet.getLightData()));
        return newPacket;
    }

    private ClientboundLevelChunkPacketData mutateChunkData(ClientboundLevelChunkPacketData chunkData) {
        // Carries the number of sections out of mutateSections, whose return value is already the
        // byte array.
        MutableInt sectionCount = new MutableInt();
        ClientboundLevelChunkPacketData newChunkData = ReflectionUtil.newInstance(ClientboundLevelChunkPacketData.class);
        FIELD_BUFFER.set(newChunkData, mutateSections(FIELD_BUFFER.get(chunkData), sectionCount));
        // Must run after the buffer step, because sectionCount stays zero until mutateSections has
        // read the sections.
        FIELD_HEIGHTMAPS.set(newChunkData, mutateHeightmaps(FIELD_HEIGHTMAPS.get(chunkData), sectionCount.getValue()));
        FIELD_BLOCK_ENTITIES_DATA.set(newChunkData, conf.mutateList(FIELD_BLOCK_ENTITIES_DATA.get(chunkData), this::mutateBlockEntity));
        return newChunkData;
    }

    private byte[] mutateSections(byte[] buffer, MutableInt sectionCount) {
        // The input wraps the packet's array and the output comes from a pool, so both are
        // released in finally even when a section fails to parse.
        FriendlyByteBuf in = new FriendlyByteBuf(Unpooled.wrappedBuffer(buffer));
        FriendlyByteBuf out = new FriendlyByteBuf(PooledByteBufAllocator.DEFAULT.buffer());
        try {
            // Sections follow each other with no length prefix, so each mutateSection call must
            // consume exactly one whole section or every later one is misread.
            while (in.isReadable()) {
                mutateSection(in, out);
                sectionCount.increment();
            }
            // Bytes are copied out here, before finally returns the pooled buffer to the
            // allocator.
            byte[] outBuf = new byte[out.readableBytes()];
            out.readBytes(outBuf);
            return outBuf;
        } finally {
            out.release();
            in.release();
        }
    }

    private void mutateSection(FriendlyByteBuf in, FriendlyByteBuf out) {
        out.writeShort(in.readShort());
        // Block states use mutateStateId as their value mapper and biomes follow with a null
        // mapper; the order must match the section layout.
        conf.mutatePalettedSection(
                in, out,
                PalettedContainer.Strategy.SECTION_STATES,
                conf::mutateStateId
        );
        conf.mutatePalettedSection(
                in, out,
                PalettedContainer.Strategy.SECTION_BIOMES,
                null
        );
    }

    private Object mutateBlockEntity(Object blockEntity) {
        // X sits above the low four bits, so for packedXz 0x3A the shift gives 3; Z is read from
        // the same packed value, and both are repacked as blockX << 4 | blockZ.
        int packedXz = FIELD_PACKED_XZ.get(blockEntity);
        int blockX = conf.mutateXInSection(packedXz >> 4);
        int blockZ = conf.mutateZInSection(packedXz);
        packedXz = blockX << 4 | blockZ;

        Object newBlockEntity = ReflectionUtil.newInstance(BLOCK_ENTITY_INFO);
        FIELD_PACKED_XZ.set(newBlockEntity, packedXz);
        FIELD_Y.set(newBlockEntity, FIELD_Y.get(blockEntity));
        FIELD_TYPE.set(newBlockEntity, FIELD_TYPE.get(blockEntity));
        FIELD_TAG.set(newBlockEntity, FIELD_TAG.get(blockEntity));
        return newBlockEntity;
    }

    private CompoundTag mutateHeightmaps(CompoundTag heightmapsTag, int sectionCount) {
        // For 24 sections there are 24 * 16 + 1 = 385 possible heights, and ceillog2(385) gives 9
        // bits per entry.
        int heightBits = Mth.ceillog2((sectionCount << 4) + 1);
        // The packet's own tag is left out of the mutator; each named heightmap in the copy is
        // wrapped as 256 entries, one per column of a 16 by 16 chunk.
        CompoundTag newHeightmapsTag = heightmapsTag.copy();
        for (String name : newHeightmapsTag.getAllKeys()) {
            long[] data = newHeightmapsTag.getLongArray(name);
            SimpleBitStorage storage = new SimpleBitStorage(heightBits, 256, data);
            conf.mutate2dBitStorage(storage);
        }
        return newHeightmapsTag;
    }
}
