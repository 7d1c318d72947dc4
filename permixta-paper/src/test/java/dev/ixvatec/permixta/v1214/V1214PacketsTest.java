/*
 * Sends Minecraft 1.21.4 packets (protocol 769) through MirrorChannel channels and checks each
 * mirrored result through getters or through private fields read by reflection. Block and chunk
 * coordinates map x to −x−1 and in-chunk x to 15 − x, while entity coordinates, vectors and
 * look-at targets are negated. The tests also cover which transformer set a protocol selects,
 * copies made for nested items, the extra move for even-width paintings, serverbound packets
 * mapped back, and re-injection after configuration tasks swap the codec handlers.
 */
package dev.ixvatec.permixta.v1214;

import static dev.ixvatec.permixta.v12111.MirrorChannel.field;
import static dev.ixvatec.permixta.v12111.MirrorChannel.id;
import static dev.ixvatec.permixta.v12111.MirrorChannel.in;
import static dev.ixvatec.permixta.v12111.MirrorChannel.open;
import static dev.ixvatec.permixta.v12111.MirrorChannel.out;
import static dev.ixvatec.permixta.v12111.MirrorChannel.stairs;
import static dev.ixvatec.permixta.v12111.MirrorChannel.withProtocol;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.ixvatec.permixta.injection.InjectionManager;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.PermixtaConfig;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;

import java.util.BitSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.UnconfiguredPipelineHandler;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundAddExperienceOrbPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacketData;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundMoveMinecartPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerLookAtPacket;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData.DataValue;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.entity.vehicle.NewMinecartBehavior.MinecartStep;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/**
 * Packets of Minecraft 1.21.4 (protocol 769) through the injected interceptors of a channel.
 */
class V1214PacketsTest {
    @Test
    void theProtocolPicksItsConverterSet() {
        var config = new PermixtaConfig(true, false);
        // The property is set only while TransformerRegistry is built, so one config yields the
        // 1.21.4 transformer under 769 and the 1.21.11 one under 774.
        assertInstanceOf(dev.ixvatec.permixta.v1214.clientbound.AddEntityTransformer.class,
            withProtocol(769, () -> new TransformerRegistry(config)).getTransformer(ClientboundAddEntityPacket.class));
        assertInstanceOf(dev.ixvatec.permixta.v12111.clientbound.AddEntityTransformer.class,
            withProtocol(774, () -> new TransformerRegistry(config)).getTransformer(ClientboundAddEntityPacket.class));
    }

    @Test
    void chunkSectionsHeightmapTagBlockEntitiesAndLightAreMirrored() {
        int stairsEast = id(stairs(Direction.EAST, StairsShape.STRAIGHT));
        var blocks = new SimpleBitStorage(4, 4096);
        // Value 1 points at the stair in the palette.
        blocks.set(0, 1); // x 0, z 0, y 0
        // 1.21.4 section layout: block count 1, 4 bits per entry, a length-prefixed palette, a
        // length-prefixed block array, then biomes as 0 bits, the single id 3 and an empty data
        // array.
        var sections = new FriendlyByteBuf(Unpooled.buffer()).writeShort(1)
            .writeByte(4).writeVarIntArray(new int[] {0, stairsEast}).writeLongArray(blocks.getRaw())
            .writeByte(0).writeVarInt(3).writeVarInt(0);
        // The section bytes are copied out because the chunk data takes them as a byte array.
        byte[] buffer = new byte[sections.readableBytes()];
        sections.readBytes(buffer);
        // One section: heights 0..16 take 5 bits.
        var heights = new SimpleBitStorage(5, 256);
        // Column x 0, z 3 is index 48; after the flip it is x 15, index 63.
        heights.set(3 << 4, 16); // x 0, z 3
        var heightmaps = new CompoundTag();
        // Heightmaps go in as the tag argument, keyed by name, with the map argument left null.
        heightmaps.putLongArray("MOTION_BLOCKING", heights.getRaw());
        // Packed 0x3A is x 3, z 10; mirrored it should become 0xCA, x 12.
        var sign = new ClientboundLevelChunkPacketData.BlockEntityInfo(0x3A, 64, BlockEntityType.SIGN,
            new CompoundTag());
        // 2048 bytes hold 4096 nibbles; index 0 is the low half of byte 0, and its mirror, index
        // 15, is the high half of byte 7.
        byte[] sky = new byte[0x800];
        sky[0] = 0x0F; // x 0, z 0, y 0
        var light = new ClientboundLightUpdatePacketData(new BitSet(), new BitSet(), new BitSet(), new BitSet(),
            List.of(sky), List.of());
        var packet = new ClientboundLevelChunkWithLightPacket(2, 5,
            new ClientboundLevelChunkPacketData(null, heightmaps, buffer, List.of(sign)), light);

        var mirrored = out(open(true, false, 769), packet);

        // Chunk x 2 becomes −3; z 5 is kept.
        assertEquals(-3, mirrored.getX());
        assertEquals(5, mirrored.getZ());
        var data = mirrored.getChunkData();
        // The first byte-array field of the chunk data is the section buffer.
        byte[] mirroredBuffer = field(data, byte[].class, 0);
        var in = new FriendlyByteBuf(Unpooled.wrappedBuffer(mirroredBuffer));
        // Skips the block count and bits per entry to reach the palette.
        in.readShort();
        in.readByte();
        assertEquals(stairs(Direction.WEST, StairsShape.STRAIGHT),
            Block.BLOCK_STATE_REGISTRY.byIdOrThrow(in.readVarIntArray()[1]));
        var mirroredBlocks = new SimpleBitStorage(4, 4096);
        in.readLongArray(mirroredBlocks.getRaw());
        // The stair moved from x 0 to x 15 in the same row.
        assertEquals(List.of(0, 1), List.of(mirroredBlocks.get(0), mirroredBlocks.get(15)));
        CompoundTag mirroredHeightmaps = field(data, CompoundTag.class, 0);
        assertEquals(16,
            new SimpleBitStorage(5, 256, mirroredHeightmaps.getLongArray("MOTION_BLOCKING")).get(15 | 3 << 4));
        // The source heightmap still reads 16 at column 48, so the mirrored longs are not written
        // back into the array the packet was built from.
        assertEquals(16, heights.get(3 << 4), "the source packet's heightmap stays as it was");
        List<Object> blockEntities = field(data, List.class, 0);
        // The first int field of the block entity info holds the packed x and z.
        assertEquals(0xCA, (int) field(blockEntities.get(0), int.class, 0));
        // The first List field of the light data holds the sky arrays.
        List<byte[]> mirroredSky = field(mirrored.getLightData(), List.class, 0);
        assertEquals(List.of((byte) 0, (byte) 0xF0), List.of(mirroredSky.get(0)[0], mirroredSky.get(0)[7]));
    }

    @Test
    void blockUpdatesMirrorPositionsAndStairs() {
        var channel = open(true, false, 769);
        var update = out(channel,
            new ClientboundBlockUpdatePacket(new BlockPos(5, 64, 7), stairs(Direction.EAST, StairsShape.STRAIGHT)));
        // Block x 5 becomes −6.
        assertEquals(new BlockPos(-6, 64, 7), update.getPos());
        assertEquals(stairs(Direction.WEST, StairsShape.STRAIGHT), update.getBlockState());

        // x 3, z 10, y 2 in section (0, 4, 1); a north outer-left corner turns into an east outer-left one
        var section = out(channel, new ClientboundSectionBlocksUpdatePacket(SectionPos.of(0, 4, 1),
            new short[] {0x3A2}, new BlockState[] {stairs(Direction.NORTH, StairsShape.OUTER_LEFT)}));
        // Section x 0 becomes −1, the same −x−1 rule at section scale.
        assertEquals(SectionPos.of(-1, 4, 1), field(section, SectionPos.class, 0));
        // The short packs x << 8 | z << 4 | y, so local x 3 becomes 12 (15 − 3), turning 0x3A2
        // into 0xCA2.
        assertEquals(0xCA2, ((short[]) field(section, short[].class, 0))[0]);
        assertEquals(stairs(Direction.EAST, StairsShape.OUTER_LEFT),
            ((BlockState[]) field(section, BlockState[].class, 0))[0]);
    }

    @Test
    void experienceOrbMinecartStepsAndDisplayVectorsAreMirrored() {
        var channel = open(true, true, 769);
        // Orb x and z are negated; id, y and value pass through.
        var orb = out(channel, new ClientboundAddExperienceOrbPacket(9, 1.5, 64, 2.5, 7));
        assertEquals(List.of(9, -1.5, 64.0, -2.5, 7),
            List.of(orb.getId(), orb.getX(), orb.getY(), orb.getZ(), orb.getValue()));

        var minecart = out(channel, new ClientboundMoveMinecartPacket(9,
            List.of(new MinecartStep(new Vec3(1.5, 64, 2.5), new Vec3(0.25, 0, 0.5), 30, 10, 1))));
        // Flipping both axes negates x and z of position and movement and turns yaw 30 into 210
        // (30 + 180); pitch 10 and weight 1 stay.
        assertEquals(List.of(new MinecartStep(new Vec3(-1.5, 64, -2.5), new Vec3(-0.25, 0, -0.5), 210, 10, 1)),
            minecart.lerpSteps());

        // Entity data slot 11 holds a vector and slot 12 a rotation.
        var data = out(channel, new ClientboundSetEntityDataPacket(9, List.of(
            new DataValue<>(11, EntityDataSerializers.VECTOR3, new Vector3f(1, 2, 3)),
            new DataValue<>(12, EntityDataSerializers.QUATERNION, new Quaternionf(0.1f, 0.2f, 0.3f, 0.9f)))));
        // Under both flips the vector and the quaternion lose the sign of x and z, while y and w
        // stay.
        assertEquals(List.of(
            new DataValue<>(11, EntityDataSerializers.VECTOR3, new Vector3f(-1, 2, -3)),
            new DataValue<>(12, EntityDataSerializers.QUATERNION, new Quaternionf(-0.1f, 0.2f, -0.3f, 0.9f))), data.packedItems());
        var rotation = out(open(true, false, 769), new ClientboundSetEntityDataPacket(9, List.of(
            new DataValue<>(12, EntityDataSerializers.QUATERNION, new Quaternionf(0.1f, 0.2f, 0.3f, 0.9f)))));
        // Under an X flip alone the quaternion keeps x and w and negates y and z.
        assertEquals(new Quaternionf(0.1f, -0.2f, -0.3f, 0.9f), rotation.packedItems().getFirst().value());
    }

    @Test
    void evenWidePaintingsAreShiftedOneBlockClockwiseOfTheirMirroredFacing() {
        var channel = open(true, false, 769);
        // An east-facing painting at (5.5, 64, 7.5); the data value is the facing, and the width
        // is not part of this packet.
        var wide = out(channel, new ClientboundAddEntityPacket(4, UUID.randomUUID(), 5.5, 64, 7.5, 0, 0,
            EntityType.PAINTING, Direction.EAST.get3DDataValue(), new Vec3(0, 0, 0), 0));
        // The spawn is expected at x −6, z 7, facing west.
        assertEquals(List.of(-6.0, 7.0), List.of(wide.getX(), wide.getZ()));
        assertEquals(Direction.WEST, Direction.from3DDataValue(wide.getData()));
        // A second painting, id 5, with the same spawn; it later gets an odd width.
        out(channel, new ClientboundAddEntityPacket(5, UUID.randomUUID(), 5.5, 64, 7.5, 0, 0,
            EntityType.PAINTING, Direction.EAST.get3DDataValue(), new Vec3(0, 0, 0), 0));

        // Both variant updates go in one write: entity 4 gets width 2, entity 5 width 1.
        channel.writeOutbound(variant(4, 2), variant(5, 1));
        // West's clockwise side is north.
        ClientboundMoveEntityPacket.Pos shift = channel.readOutbound();
        // Deltas count 4096 per block, so −4096 is one block towards negative z, north; this move
        // comes out ahead of the data packets.
        assertEquals(List.of((short) 0, (short) 0, (short) -4096),
            List.of(shift.getXa(), shift.getYa(), shift.getZa()));
        // Both data packets still follow.
        assertInstanceOf(ClientboundSetEntityDataPacket.class, channel.readOutbound());
        assertInstanceOf(ClientboundSetEntityDataPacket.class, channel.readOutbound());
        assertNull(channel.readOutbound(), "an odd width stays where it is");
    }

    /**
     * Data slot 8 carries a direct painting variant of the given width and height 1.
     */
    private static ClientboundSetEntityDataPacket variant(int entityId, int width) {
        return new ClientboundSetEntityDataPacket(entityId, List.of(
            new DataValue<>(8, EntityDataSerializers.PAINTING_VARIANT, Holder.direct(new PaintingVariant(width, 1)))));
    }

    @Test
    void lookAtTargetIsMirrored() {
        var lookAt = out(open(true, true, 769),
            new ClientboundPlayerLookAtPacket(EntityAnchorArgument.Anchor.EYES, 1.5, 64, 2.5));
        assertEquals(List.of(-1.5, 64.0, -2.5),
            List.of(field(lookAt, double.class, 0), field(lookAt, double.class, 1), field(lookAt, double.class, 2)));
        // The anchor passes through unchanged.
        assertEquals(EntityAnchorArgument.Anchor.EYES, lookAt.getFromAnchor());
    }

    @Test
    void lodestoneInsideABundleIsMirroredOnACopy() {
        var compass = new ItemStack();
        compass.set(DataComponents.LODESTONE_TRACKER,
            new LodestoneTracker(Optional.of(new GlobalPos(Level.OVERWORLD, new BlockPos(5, 64, 7))), true));
        var bundle = new ItemStack();
        bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of(compass)));

        // The compass reaches the transformer only inside the bundle's contents.
        var slot = out(open(true, false, 769), new ClientboundContainerSetSlotPacket(0, 1, 36, bundle));

        // The first List field of the mirrored bundle contents holds its items.
        List<ItemStack> items = field(slot.getItem().get(DataComponents.BUNDLE_CONTENTS), List.class, 0);
        assertEquals(new LodestoneTracker(Optional.of(new GlobalPos(Level.OVERWORLD, new BlockPos(-6, 64, 7))), true),
            items.get(0).get(DataComponents.LODESTONE_TRACKER));
        // The compass placed in the bundle keeps x 5, so the nested stack is mirrored on a copy.
        assertEquals(new BlockPos(5, 64, 7), compass.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow().pos());
    }

    @Test
    void blockParticlesAreMirrored() {
        var particles = out(open(true, false, 769), new ClientboundLevelParticlesPacket(
            new BlockParticleOption(new ParticleType<>(), stairs(Direction.EAST, StairsShape.STRAIGHT)),
            false, false, 1.5, 64, 2.5, 0.5f, 0, 0.25f, 0.1f, 3));
        // The particle position is negated (1.5 to −1.5), not shifted as a block position would
        // be.
        assertEquals(List.of(-1.5, 64.0, 2.5), List.of(particles.getX(), particles.getY(), particles.getZ()));
        // The block state inside the particle option is mirrored as well.
        assertEquals(stairs(Direction.WEST, StairsShape.STRAIGHT),
            ((BlockParticleOption) particles.getParticle()).getState());
    }

    @Test
    void clientMovesAndBlockUsesAreMirroredBack() {
        var channel = open(true, false, 769);
        // Serverbound packets are mapped back: client x −1.5 becomes 1.5 and yaw 90 becomes 270,
        // the same heading as −90.
        var move = in(channel, new ServerboundMovePlayerPacket.PosRot(-1.5, 64, 2.5, 90, 10, true, false));
        assertEquals(List.of(1.5, 64.0, 2.5, 270f, 10f),
            List.of(move.getX(0), move.getY(0), move.getZ(0), move.getYRot(0), move.getXRot(0)));

        var use = in(channel, new ServerboundUseItemOnPacket(InteractionHand.MAIN_HAND,
            new BlockHitResult(new Vec3(-5.5, 64.5, 7.5), Direction.WEST, new BlockPos(-6, 64, 7), false, false), 4));
        // Expected: the hit point is negated, the face turns from west to east, block x −6 goes
        // back to 5, and sequence 4 is kept.
        var hit = use.getHitResult();
        assertEquals(new Vec3(5.5, 64.5, 7.5), hit.getLocation());
        assertEquals(Direction.EAST, hit.getDirection());
        assertEquals(new BlockPos(5, 64, 7), hit.getBlockPos());
        assertEquals(4, use.getSequence());
    }

    @Test
    void configurationTasksPutTheInterceptorsBackAfterTheNewCodec() {
        var channel = open(true, false, 769);
        // Puts the server's configuration handler at the front, ahead of the injected handlers.
        channel.pipeline().addFirst("outbound_config", new UnconfiguredPipelineHandler());

        // The task removes the decoder and appends a fresh one at the pipeline's end, behind the
        // inbound interceptor that followed the old one.
        channel.writeOutbound((UnconfiguredPipelineHandler.InboundConfigurationTask) ctx -> {
            ctx.pipeline().remove("decoder");
            ctx.pipeline().addLast("decoder", new ChannelInboundHandlerAdapter());
        });
        channel.writeOutbound((UnconfiguredPipelineHandler.OutboundConfigurationTask) ctx -> {
            ctx.pipeline().remove("encoder");
            ctx.pipeline().addLast("encoder", new ChannelOutboundHandlerAdapter());
        });

        var names = channel.pipeline().names();
        // Each interceptor has to sit directly after its codec handler again.
        assertEquals(names.indexOf("decoder") + 1, names.indexOf(InjectionManager.INBOUND_HANDLER_NAME));
        assertEquals(names.indexOf("encoder") + 1, names.indexOf(InjectionManager.OUTBOUND_HANDLER_NAME));
        var update = out(channel,
            new ClientboundBlockUpdatePacket(new BlockPos(5, 64, 7), Blocks.STONE.defaultBlockState()));
        assertEquals(new BlockPos(-6, 64, 7), update.getPos());
    }
}
