/*
 * Mirrors Minecraft game data across the X axis, the Z axis or both. It produces flipped copies of
 * positions, vectors, rotations, block states, particles, item stacks, chunk section data and
 * light arrays. The two flags given at construction choose the mirror. Coordinate-level maps come
 * from inherited helpers such as mutateX, mutatePosX and mutateYaw, and every composite method
 * here builds on them and on mutateState. Section data is streamed: mutateSection reads one
 * section from a ByteBuf and writes the flipped section to another, so reads must follow wire
 * order. Minecraft internals are reached through reflective FieldAccess handles resolved once at
 * class load, and most methods return new values, while mutateComponent, mutateSectionPalette and
 * the bit-storage flips change their argument in place.
 */
package dev.ixvatec.permixta.v12111;

import com.google.common.collect.ImmutableMap;

import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.PermixtaConfig;
import dev.ixvatec.permixta.util.ReflectionUtil;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;

import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntUnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Rotations;
import net.minecraft.core.SectionPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.TrailParticleOption;
import net.minecraft.core.particles.VibrationParticleOption;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.VarInt;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacketData;
import net.minecraft.network.protocol.game.CommonPlayerSpawnInfo;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.entity.PositionMoveRotation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.BlockPositionSource;
import net.minecraft.world.level.gameevent.PositionSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.UnknownNullability;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Instance state is only the inherited flags, which are read directly as flipX and flipZ; isEmpty,
 * mutateList and the scalar coordinate helpers also come from the superclass.
 */
@NullMarked
public final class PermixtaConverter extends PermixtaConfig {
    /**
     * Copies only the two flip flags out of the given config; no reference to the config object is
     * kept.
     */
    public PermixtaConverter(final PermixtaConfig config) {
        this(config.isFlipX(), config.isFlipZ());
    }

    public PermixtaConverter(final boolean flipX, final boolean flipZ) {
        super(flipX, flipZ);
    }

    /**
     * Rebuilds the spawn info field for field, and only lastDeathLocation changes: it is flipped
     * through mutatePos(GlobalPos) when present, and an empty Optional stays empty.
     */
    public CommonPlayerSpawnInfo mutateSpawnInfo(final CommonPlayerSpawnInfo spawnInfo) {
        return new CommonPlayerSpawnInfo(
                spawnInfo.dimensionType(),
                spawnInfo.dimension(),
                spawnInfo.seed(),
                spawnInfo.gameType(),
                spawnInfo.previousGameType(),
                spawnInfo.isDebug(),
                spawnInfo.isFlat(),
                spawnInfo.lastDeathLocation().map(this::mutatePos),
                spawnInfo.portalCooldown(),
                spawnInfo.seaLevel()
        );
    }

    /**
     * Keeps the dimension key and flips just the block position, so the location stays in the same
     * world.
     */
    public GlobalPos mutatePos(final GlobalPos pos) {
        return new GlobalPos(pos.dimension(), mutatePos(pos.pos()));
    }

    // Block States

    public int mutateStateId(final int stateId) {
        // byIdOrThrow throws for an id that is not in the block state registry, so malformed input
        // fails here instead of producing a null state.
        final @UnknownNullability BlockState state = Block.BLOCK_STATE_REGISTRY.byIdOrThrow(stateId);
        final BlockState newState = mutateState(state);
        //noinspection ConstantValue
        return Block.BLOCK_STATE_REGISTRY.getIdOrThrow(newState);
    }

    /**
     * Turns a stair instead of mirroring it; axisAligned is true when the mirror inverts the axis
     * the stair faces along. Example with flipX (FRONT_BACK): a straight stair facing east is
     * rotated 180 degrees to face west, while one facing north is left alone. A left-shaped stair
     * facing north turns clockwise and a right-shaped one counterclockwise, and these two
     * directions swap when axisAligned is true.
     */
    private BlockState mutateStairState(final BlockState state, final Mirror mirror) {
        final Direction facing = state.getValue(StairBlock.FACING);
        final boolean axisAligned = mirror.rotation().inverts(facing.getAxis());
        return switch (state.getValue(StairBlock.SHAPE)) {
            // A straight stair whose facing axis is not inverted is returned as the same state.
            case STRAIGHT -> axisAligned ? state.rotate(Rotation.CLOCKWISE_180) : state;
            case OUTER_LEFT, INNER_LEFT -> state.rotate(
                    axisAligned ? Rotation.COUNTERCLOCKWISE_90 : Rotation.CLOCKWISE_90);
            case OUTER_RIGHT, INNER_RIGHT -> state.rotate(
                    axisAligned ? Rotation.CLOCKWISE_90 : Rotation.COUNTERCLOCKWISE_90);
        };
    }

    /**
     * Applies one mirror to one state: stairs go through mutateStairState, and every other block
     * uses its own BlockState.mirror handling.
     */
    private BlockState mutateState(final BlockState state, final Mirror mirror) {
        if (state.getBlock() instanceof StairBlock) {
            // Stairs are mapped by rotating according to their shape instead of using the
            // mirror functions. Inverting an axis is detected with
            // mirror.rotation().inverts(facing.getAxis()).
            return mutateStairState(state, mirror);
        }

        // Otherwise, mirror the state
        return state.mirror(mirror);
    }

    /**
     * flipX maps to Mirror.FRONT_BACK and flipZ to Mirror.LEFT_RIGHT. With both flags set,
     * LEFT_RIGHT is applied first and FRONT_BACK to its result, and with neither flag the same
     * instance comes back.
     */
    public BlockState mutateState(final BlockState state) {
        if (flipX && flipZ) {
            return mutateState(mutateState(state, Mirror.LEFT_RIGHT), Mirror.FRONT_BACK);
        } else if (flipX) {
            return mutateState(state, Mirror.FRONT_BACK);
        } else if (flipZ) {
            return mutateState(state, Mirror.LEFT_RIGHT);
        }
        return state;
    }

    // PosMov

    public PositionMoveRotation mutatePosMovRot(final PositionMoveRotation values) {
        // Treats yRot as an absolute heading.
        return mutatePosMovRot(values, false);
    }

    /**
     * Position and delta movement both go through mutateVec, so their Y parts and the pitch (xRot)
     * pass through unchanged. deltaYaw picks mutateYawDelta for a relative yaw change, and
     * otherwise mutateYaw is used for an absolute heading.
     */
    public PositionMoveRotation mutatePosMovRot(final PositionMoveRotation values, final boolean deltaYaw) {
        return new PositionMoveRotation(
                mutateVec(values.position()),
                mutateVec(values.deltaMovement()),
                deltaYaw
                        ? mutateYawDelta(values.yRot())
                        : mutateYaw(values.yRot()),
                values.xRot()
        );
    }

    // Pos

    public SectionPos mutatePos(final SectionPos pos) {
        // Section coordinates use the same mutatePosX and mutatePosZ as block coordinates, and the
        // section Y is kept.
        return SectionPos.of(mutatePosX(pos.x()), pos.y(), mutatePosZ(pos.z()));
    }

    public ChunkPos mutatePos(final ChunkPos pos) {
        // ChunkPos exposes x and z as public fields, so no getters are used here.
        return new ChunkPos(mutatePosX(pos.x), mutatePosZ(pos.z));
    }

    /**
     * Only X and Z go through the inherited flips and Y is copied as is, as in every position
     * overload here.
     */
    public BlockPos mutatePos(final BlockPos pos) {
        return new BlockPos(mutatePosX(pos.getX()), pos.getY(), mutatePosZ(pos.getZ()));
    }

    public Vec3i mutatePos(final Vec3i vec) {
        return new Vec3i(mutatePosX(vec.getX()), vec.getY(), mutatePosZ(vec.getZ()));
    }

    // Vector3x

    public Vec3 mutateVec(final Vec3 vec) {
        // Double-precision coordinates use mutateX and mutateZ rather than the integer mutatePosX
        // and mutatePosZ that block positions use.
        return new Vec3(mutateX(vec.x), vec.y, mutateZ(vec.z));
    }

    public Vec3 mutateVec(final double x, final double y, final double z) {
        return new Vec3(mutateX(x), y, mutateZ(z));
    }

    /**
     * Returns a new mutable Vector3f, so the read-only input view is not touched.
     */
    public Vector3f mutateVec(final Vector3fc vec) {
        return new Vector3f(mutateX(vec.x()), vec.y(), mutateZ(vec.z()));
    }

    // Quaternion

    public Quaternionf mutateQuat(final Quaternionfc quat) {
        // A mirrored rotation keeps the component along each flipped axis and negates the others, so
        // x follows the Z flip, z the X flip, and y turns when exactly one axis flips.
        return new Quaternionf(mutateZ(quat.x()), flipX != flipZ ? -quat.y() : quat.y(), mutateX(quat.z()), quat.w());
    }

    // Particle

    private static final FieldAccess<BlockPos> BLOCK_POSITION_SOURCE_FIELD_POS = ReflectionUtil
            .getFieldAccess(BlockPositionSource.class, BlockPos.class, 0);

    /**
     * Rebuilds only the particle types that carry spatial data: block particles get a mirrored
     * state, vibrations a flipped block destination, item particles a mutated stack and trails a
     * flipped target. Any other type is returned unchanged.
     */
    public ParticleOptions mutateParticle(final ParticleOptions particle) {
        // When the inherited isEmpty check holds, the same particle instance is returned without
        // entering the switch.
        if (isEmpty()) return particle;

        ParticleOptions result;
        switch (particle) {
            case BlockParticleOption block -> {
                result = new BlockParticleOption(block.getType(), mutateState(block.getState()));
            }
            case VibrationParticleOption vibration -> {
                PositionSource destinationSource;
                // Only a BlockPositionSource destination is rebuilt, and its position is read
                // through the reflective handle on the first BlockPos field of that class; any
                // other PositionSource is reused as it stands.
                switch (vibration.getDestination()) {
                    case BlockPositionSource block -> {
                        destinationSource = new BlockPositionSource(mutatePos(BLOCK_POSITION_SOURCE_FIELD_POS.get(block)));
                    }
                    default -> destinationSource = vibration.getDestination();
                }
                // The arrival time in ticks is carried over unchanged.
                result = new VibrationParticleOption(destinationSource, vibration.getArrivalInTicks());
            }
            case ItemParticleOption item -> {
                result = new ItemParticleOption(item.getType(), mutateStack(item.getItem()));
            }
            case TrailParticleOption trail -> {
                // Color and duration are copied, and only the target point moves.
                result = new TrailParticleOption(mutateVec(trail.target()), trail.color(), trail.duration());
            }
            default -> result = particle;
        }
        return result;
    }

    /**
     * Reverses a direction only along a flipped axis, so UP and DOWN never change. Example with
     * flipX: EAST becomes WEST and NORTH stays NORTH.
     */
    public Direction mutateDirection(final Direction direction) {
        if ((flipX && direction.getAxis() == Direction.Axis.X) || (flipZ && direction.getAxis() == Direction.Axis.Z)) {
            return direction.getOpposite();
        }
        return direction;
    }

    /**
     * Returns the given Rotations instance unchanged, whatever the flags.
     */
    public Rotations mutateRotations(final Rotations rotations) {
        return rotations;
    }

    // Item Stack

    private static final FieldAccess<Reference2ObjectMap<DataComponentType<?>, Optional<?>>> PATCHED_DATA_COMPONENT_MAP_FIELD_PATCH = ReflectionUtil
            .getFieldAccess(PatchedDataComponentMap.class, Reference2ObjectMap.class, 0);

    /**
     * Returns the input stack itself when it has no components or when its patch is empty.
     * Otherwise it copies the stack and mutates only the copy, so the caller's stack is left as it
     * was. The patch is read reflectively from the first Reference2ObjectMap field of
     * PatchedDataComponentMap.
     */
    public ItemStack mutateStack(final ItemStack stack) {
        final DataComponentMap components = stack.getComponents();
        if (components.isEmpty()) return stack;

        final Reference2ObjectMap<DataComponentType<?>, Optional<?>> patch = PATCHED_DATA_COMPONENT_MAP_FIELD_PATCH.get(components);
        if (patch.isEmpty()) return stack;

        final ItemStack newStack = stack.copy();

        // Only components set in the patch are mutated
        for (final var entry : patch.entrySet()) {
            // Patch entries whose Optional is empty carry no value to flip, so they are skipped.
            if (entry.getValue().isPresent()) {
                // Each present component is rewritten on newStack according to its type, and types
                // that mutateComponent does not handle stay as copied.
                mutateComponent(newStack, entry.getKey());
            }
        }

        return newStack;
    }

    /**
     * Index 0 selects the first List-typed field of BundleContents, resolved once when the class
     * loads.
     */
    private static final FieldAccess<List<ItemStack>> BUNDLE_CONTENTS_FIELD_ITEMS = ReflectionUtil
            .getFieldAccess(BundleContents.class, List.class, 0);

    /**
     * Index 0 selects the first NonNullList-typed field of ItemContainerContents, resolved once
     * when the class loads.
     */
    private static final FieldAccess<NonNullList<ItemStack>> CONTAINER_CONTENTS_FIELD_ITEMS = ReflectionUtil
            .getFieldAccess(ItemContainerContents.class, NonNullList.class, 0);

    /**
     * Rewrites one component on the given stack in place by setting a rebuilt value.
     * MAP_DECORATIONS, CHARGED_PROJECTILES, BUNDLE_CONTENTS, LODESTONE_TRACKER and CONTAINER are
     * handled, and any other type, BLOCK_STATE included, leaves the stack untouched. Stacks nested
     * in projectiles, bundles and containers go back through mutateStack, so the flip reaches
     * stacks at any depth.
     */
    public <T> void mutateComponent(final ItemStack stack, final DataComponentType<T> type) {
        if (type == DataComponents.MAP_DECORATIONS) {
            // getOrDefault with EMPTY means a stack without decorations yields an empty rebuilt
            // map rather than a null read.
            final Map<String, MapDecorations.Entry> deco = stack
                    .getOrDefault(DataComponents.MAP_DECORATIONS, MapDecorations.EMPTY)
                    .decorations();
            final ImmutableMap.Builder<String, MapDecorations.Entry> newDeco = ImmutableMap
                    .builderWithExpectedSize(deco.size());

            for (final var entry : deco.entrySet()) {
                final MapDecorations.Entry decoEntry = entry.getValue();
                // Each key is kept, and each entry keeps its type while getting a flipped x, a
                // flipped z and a rotation passed through mutateYaw.
                newDeco.put(entry.getKey(), new MapDecorations.Entry(
                        decoEntry.type(),
                        mutateX(decoEntry.x()),
                        mutateZ(decoEntry.z()),
                        mutateYaw(decoEntry.rotation())
                ));
            }

            // The rebuilt decorations replace the component as a whole on the stack.
            stack.set(DataComponents.MAP_DECORATIONS, new MapDecorations(newDeco.build()));
        } else if (type == DataComponents.CHARGED_PROJECTILES) {
            final ChargedProjectiles proj = stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
            // mutateList applies mutateStack to each loaded projectile, and ChargedProjectiles.of
            // wraps the results again.
            final List<ItemStack> stacks = mutateList(proj.getItems(), this::mutateStack);
            stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(stacks));
        } else if (type == DataComponents.BUNDLE_CONTENTS) {
            // Bundle items are read through the reflective handle, falling back to
            // BundleContents.EMPTY when the component is absent, and are then rebuilt into a new
            // BundleContents.
            final List<ItemStack> stacks = BUNDLE_CONTENTS_FIELD_ITEMS
                    .get(stack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY));
            final List<ItemStack> mutStacks = mutateList(stacks, this::mutateStack);
            stack.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(mutStacks));
        } else if (type == DataComponents.LODESTONE_TRACKER) {
            final LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
            assert tracker != null; // Should not be null! If it contains this component it HAS data inside of it
            // A present target is flipped through mutatePos(GlobalPos) and rewrapped with the same
            // tracked flag. An empty target keeps the original tracker, which is then set back
            // unchanged.
            final LodestoneTracker newValue = tracker
                    .target()
                    .map(target -> Optional.of(mutatePos(target)))
                    .map(target -> new LodestoneTracker(target, tracker.tracked()))
                    .orElse(tracker);
            stack.set(DataComponents.LODESTONE_TRACKER, newValue);
        } else if (type == DataComponents.CONTAINER) {
            final ItemContainerContents contents =
                    stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            // The stored item list is read reflectively, and fromItems rebuilds the component from
            // the mutated stacks.
            final NonNullList<ItemStack> items = CONTAINER_CONTENTS_FIELD_ITEMS.get(contents);
            final List<ItemStack> stacks = mutateList(items, this::mutateStack);
            stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(stacks));
        } else if (type == DataComponents.BLOCK_STATE) {
            // Block state components are left unchanged.
        }
    }

    // Section (+Biomes)

    public void mutateSection(final ByteBuf in, final ByteBuf out) {
        // The leading short is copied verbatim. The two paletted containers that follow must then
        // be read in wire order, block states first and biomes second; biomes get no remapping, so
        // only their positions are flipped.
        out.writeShort(in.readShort());

        // Block States
        mutatePalettedSection(in, out, PaletteType.STATES, this::mutateStateId);

        // Biomes
        mutatePalettedSection(in, out, PaletteType.BIOMES, null);
    }

    /**
     * Copies one paletted container from in to out, flipping the entry positions and optionally
     * remapping values through paletteOp. The bits byte picks the layout: 0 means a single value
     * follows, up to paletteThreshold means a palette comes before the packed data, and above that
     * the packed entries hold values directly. Example: STATES with bits 4 reads a palette, while
     * bits 15 reads none and remaps all 4096 entries.
     */
    public void mutatePalettedSection(
            final ByteBuf in,
            final ByteBuf out,
            final PaletteType paletteType,
            final @Nullable IntUnaryOperator paletteOp
    ) {
        final byte bits = in.readByte();

        // A single-valued container has no packed longs to read here, so its one value is remapped
        // or copied and the method returns before any storage is allocated.
        if (bits < 1) {
            out.writeByte(0);
            if (paletteOp != null) {
                VarInt.write(out, paletteOp.applyAsInt(VarInt.read(in)));
            } else {
                VarInt.write(out, VarInt.read(in));
            }
            return;
        }

        // palette stays null for the direct layout, and that null later tells both
        // mutateSectionPalette and the writer that there is no palette.
        int[] palette = null;
        if (bits <= paletteType.paletteThreshold) {
            final int paletteLen = VarInt.read(in);
            palette = new int[paletteLen];
            for (int i = 0; i < paletteLen; i++) {
                palette[i] = VarInt.read(in);
            }
        }

        // The storage size comes from PaletteType.entries. readFixedSizeLongArray fills exactly
        // the preallocated raw array, so the number of longs follows from bits and entries.
        final SimpleBitStorage storage = new SimpleBitStorage(bits, paletteType.entries);
        FriendlyByteBuf.readFixedSizeLongArray(in, storage.getRaw());

        // The flip only moves entries between indices and the remap only changes values, so the
        // order of these two steps does not change the result.
        mutate3dBitStorage(storage);
        // With a null paletteOp, as for biomes, every value and every palette entry stays as read.
        if (paletteOp != null) {
            mutateSectionPalette(palette, storage, paletteOp);
        }

        // The same bits value is written back, so the layout and the width of each packed entry
        // stay as they were read.
        out.writeByte(bits);
        if (palette != null) {
            // The palette length and its entries are written in the same order they were read.
            VarInt.write(out, palette.length);
            for (final int i : palette) {
                VarInt.write(out, i);
            }
        }
        // The flipped and remapped raw longs go out with no length prefix, matching how they were
        // read.
        FriendlyByteBuf.writeFixedSizeLongArray(out, storage.getRaw());
    }

    /**
     * In the palette layout only the palette entries are remapped, because the packed data holds
     * indices into the palette. In the direct layout each packed entry is remapped itself, and in
     * both cases a slot is written only when the mapped value differs.
     */
    private void mutateSectionPalette(
            final int @Nullable [] palette,
            final SimpleBitStorage storage,
            final IntUnaryOperator paletteOp
    ) {
        if (palette != null) {
            for (int i = 0; i < palette.length; i++) {
                final int val = palette[i];
                final int newVal = paletteOp.applyAsInt(val);
                if (val != newVal) palette[i] = newVal;
            }
        } else {
            final int len = storage.getSize();
            for (int i = 0; i < len; i++) {
                final int val = storage.get(i);
                final int newVal = paletteOp.applyAsInt(val);
                if (val != newVal) storage.set(i, newVal);
            }
        }
    }

    /**
     * Mirrors a square 2D storage in place. sizeBits is half the trailing-zero count of the size
     * and length is sizeBits squared: 256 entries give sizeBits 4 and length 16, with entry (x, z)
     * at index x | z << sizeBits. Each branch walks only half the grid along a flipped axis, so
     * every pair is swapped exactly once.
     */
    public void mutate2dBitStorage(final SimpleBitStorage storage) {
        int sizeBits = Integer.numberOfTrailingZeros(storage.getSize()) / 2;
        final int length = sizeBits * sizeBits;

        // XZ
        //noinspection DuplicatedCode
        if (flipX && flipZ) {
            // With both flips, each (x, z) with z in the lower half swaps with (length-1-x,
            // length-1-z). Limiting z to half the rows keeps a pair from being swapped back.
            for (int z = 0; z < length / 2; z++) {
                for (int x = 0; x < length; x++) {
                    final int srcIndex = x | (z << sizeBits);
                    final int dstIndex = (length - 1 - x) | (length - 1 - z << sizeBits);

                    // Swap source and destination
                    final int dst = storage.get(dstIndex);
                    // getAndSet stores dst in the source slot and returns the old source value,
                    // which then goes to the destination.
                    final int src = storage.getAndSet(srcIndex, dst);

                    storage.set(dstIndex, src);
                }
            }
        }
        // X
        else if (flipX) {
            // X only: each row is walked over its left half and swapped with the mirrored column
            // in the same row.
            for (int z = 0; z < length; z++) {
                for (int x = 0; x < length / 2; x++) {
                    final int srcIndex = x | (z << sizeBits);
                    final int dstIndex = (length - 1 - x) | (z << sizeBits);

                    // Swap source and destination
                    final int dst = storage.get(dstIndex);
                    final int src = storage.getAndSet(srcIndex, dst);

                    storage.set(dstIndex, src);
                }
            }
        }
        // Z
        //noinspection DuplicatedCode
        else if (flipZ) {
            // Z only: the lower half of the rows swaps with the mirrored rows, and each column
            // keeps its x.
            for (int z = 0; z < length / 2; z++) {
                for (int x = 0; x < length; x++) {
                    final int srcIndex = x | (z << sizeBits);
                    final int dstIndex = x | ((length - 1 - z) << sizeBits);

                    // Swap source and destination
                    final int dst = storage.get(dstIndex);
                    final int src = storage.getAndSet(srcIndex, dst);

                    storage.set(dstIndex, src);
                }
            }
        }
    }

    /**
     * Mirrors a cubic 3D storage in place. sizeBits is a third of the trailing zeros, so 4096
     * entries give sizeBits 4 and length 16, and 64 biome entries give sizeBits 2 and length 4.
     * Entry (x, y, z) sits at x | z << sizeBits | y << twoSizeBits, so each XZ swap is repeated on
     * every Y layer.
     */
    public void mutate3dBitStorage(final SimpleBitStorage storage) {
        int sizeBits = Integer.numberOfTrailingZeros(storage.getSize()) / 3;
        final int twoSizeBits = sizeBits + sizeBits;
        final int length = sizeBits * sizeBits;

        // XZ
        //noinspection DuplicatedCode
        if (flipX && flipZ) {
            for (int z = 0; z < length / 2; z++) {
                for (int x = 0; x < length; x++) {
                    final int srcIndex = x | (z << sizeBits);
                    final int dstIndex = (length - 1 - x) | (length - 1 - z << sizeBits);

                    // Example with sizeBits 4: (x 0, z 0, y 1) is index 256, and it swaps with
                    // (15, 15) on the same layer, index 15 | 240 | 256 = 511.
                    for (int y = 0; y < length; y++) {
                        // Swap source and destination
                        final int dst = storage.get(dstIndex | (y << twoSizeBits));
                        final int src = storage.getAndSet(srcIndex | (y << twoSizeBits), dst);

                        storage.set(dstIndex | (y << twoSizeBits), src);
                    }
                }
            }
        }
        // X
        else if (flipX) {
            // X only: the left half of each row swaps with the mirrored column on every layer.
            for (int z = 0; z < length; z++) {
                for (int x = 0; x < length / 2; x++) {
                    final int srcIndex = x | (z << sizeBits);
                    final int dstIndex = (length - 1 - x) | (z << sizeBits);

                    for (int y = 0; y < length; y++) {
                        // Swap source and destination
                        final int dst = storage.get(dstIndex | (y << twoSizeBits));
                        final int src = storage.getAndSet(srcIndex | (y << twoSizeBits), dst);

                        storage.set(dstIndex | (y << twoSizeBits), src);
                    }
                }
            }
        }
        // Z
        //noinspection DuplicatedCode
        else if (flipZ) {
            // Z only: the lower half of the rows swaps with the mirrored rows on every layer, and
            // x is kept.
            for (int z = 0; z < length / 2; z++) {
                for (int x = 0; x < length; x++) {
                    final int srcIndex = x | (z << sizeBits);
                    final int dstIndex = x | ((length - 1 - z) << sizeBits);

                    for (int y = 0; y < length; y++) {
                        // Swap source and destination
                        final int dst = storage.get(dstIndex | (y << twoSizeBits));
                        final int src = storage.getAndSet(srcIndex | (y << twoSizeBits), dst);

                        storage.set(dstIndex | (y << twoSizeBits), src);
                    }
                }
            }
        }
    }

    // Light Update

    private static final FieldAccess<BitSet> LIGHT_UPDATE_FIELD_SKY_Y_MASK = ReflectionUtil
            .getFieldAccess(ClientboundLightUpdatePacketData.class, BitSet.class, 0);

    /**
     * Index 1 selects the second BitSet field of the packet data, so these handles depend on the
     * declaration order of the fields.
     */
    private static final FieldAccess<BitSet> LIGHT_UPDATE_FIELD_BLOCK_Y_MASK = ReflectionUtil
            .getFieldAccess(ClientboundLightUpdatePacketData.class, BitSet.class, 1);

    /**
     * Index 2 selects the third BitSet field.
     */
    private static final FieldAccess<BitSet> LIGHT_UPDATE_FIELD_EMPTY_SKY_Y_MASK = ReflectionUtil
            .getFieldAccess(ClientboundLightUpdatePacketData.class, BitSet.class, 2);

    /**
     * Index 3 selects the fourth BitSet field.
     */
    private static final FieldAccess<BitSet> LIGHT_UPDATE_FIELD_EMPTY_BLOCK_Y_MASK = ReflectionUtil
            .getFieldAccess(ClientboundLightUpdatePacketData.class, BitSet.class, 3);

    /**
     * rawtypes is suppressed because a raw List.class stands for a List<byte[]> handle, and index
     * 0 selects the first List field.
     */
    @SuppressWarnings({"rawtypes"})
    private static final FieldAccess<List<byte[]>> LIGHT_UPDATE_FIELD_SKY_UPDATES = ReflectionUtil
            .getFieldAccess(ClientboundLightUpdatePacketData.class, List.class, 0);

    /**
     * Index 1 selects the second List field of the packet data.
     */
    @SuppressWarnings({"rawtypes"})
    private static final FieldAccess<List<byte[]>> LIGHT_UPDATE_FIELD_BLOCK_UPDATES = ReflectionUtil
            .getFieldAccess(ClientboundLightUpdatePacketData.class, List.class, 1);

    /**
     * Each light value is a 4-bit nibble, and two of them share a byte.
     */
    private static final int LIGHT_NIBBLE_SIZE = 4;
    private static final int LIGHT_NIBBLE_MASK = 0xf;
    /**
     * The mask 0xf0 is shifted right by 0 or 4 to keep the other nibble of a byte: 0xf0 keeps the
     * high nibble when the low one is written, and 0x0f keeps the low nibble when the high one is
     * written.
     */
    private static final int LIGHT_NIBBLE_SHIFTED_MASK = 0xf << LIGHT_NIBBLE_SIZE;

    /**
     * Returns fresh packet data and leaves the input as it was. The four Y masks carry over
     * unchanged because a horizontal flip keeps each section at its height, and each sky and block
     * light array goes through mutateLightData.
     */
    public ClientboundLightUpdatePacketData mutateLightUpdate(final ClientboundLightUpdatePacketData lightData) {
        // Allocated reflectively; all fields are copied over below
        final ClientboundLightUpdatePacketData newLightData = ReflectionUtil
                .newInstance(ClientboundLightUpdatePacketData.class);

        LIGHT_UPDATE_FIELD_SKY_Y_MASK.set(newLightData, LIGHT_UPDATE_FIELD_SKY_Y_MASK.get(lightData));
        LIGHT_UPDATE_FIELD_BLOCK_Y_MASK.set(newLightData, LIGHT_UPDATE_FIELD_BLOCK_Y_MASK.get(lightData));
        LIGHT_UPDATE_FIELD_EMPTY_SKY_Y_MASK.set(newLightData, LIGHT_UPDATE_FIELD_EMPTY_SKY_Y_MASK.get(lightData));
        LIGHT_UPDATE_FIELD_EMPTY_BLOCK_Y_MASK.set(newLightData, LIGHT_UPDATE_FIELD_EMPTY_BLOCK_Y_MASK.get(lightData));

        // mutateList applies mutateLightData to each section array, and a null array stays null.
        List<byte[]> skyLayers = LIGHT_UPDATE_FIELD_SKY_UPDATES.get(lightData);
        skyLayers = mutateList(skyLayers, this::mutateLightData);
        LIGHT_UPDATE_FIELD_SKY_UPDATES.set(newLightData, skyLayers);

        List<byte[]> blockLayers = LIGHT_UPDATE_FIELD_BLOCK_UPDATES.get(lightData);
        blockLayers = mutateList(blockLayers, this::mutateLightData);
        LIGHT_UPDATE_FIELD_BLOCK_UPDATES.set(newLightData, blockLayers);

        return newLightData;
    }

    /**
     * Returns null for null, and otherwise a flipped copy of a 2048-byte array holding 4096
     * nibbles for a 16 by 16 by 16 section; the input array itself is never written.
     */
    @Contract("null -> param1; !null -> !null")
    public byte @UnknownNullability [] mutateLightData(final byte @Nullable [] lightData) {
        if (lightData == null) return null;

        // Any other length is rejected, because the index math below assumes 16 cells per axis.
        if (lightData.length != 2048) {
            throw new IllegalArgumentException("Illegal light data array length: " + lightData.length);
        }

        // All reads come from lightData and all writes go to the clone, so a nibble already
        // swapped inside a shared byte cannot affect a later read.
        final byte[] newLightData = lightData.clone();
        // The section geometry is fixed: index = x | z << 4 | y << 8, where twoSizeBits is the Y
        // shift and length is the cell count per axis.
        int twoSizeBits = 8;
        int length = 16;

        // XZ
        if (flipX && flipZ) {
            for (int z = 0; z < length / 2; z++) {
                for (int x = 0; x < length; x++) {
                    // A nibble's byte is index >>> 1, and since z and y only set bits above bit 0,
                    // the parity of x alone picks the nibble: even x uses the low nibble (shift 0)
                    // and odd x the high one (shift 4). Example: x 0 swaps with x 15, so srcShift
                    // is 0 and dstShift is 4.
                    final int srcShift = (x & 0x1) << 2;
                    final int srcIndex = x | (z << 4);
                    final int dstShift = ((length - 1 - x) & 0x1) << 2;
                    final int dstIndex = (length - 1 - x) | (length - 1 - z << 4);

                    for (int y = 0; y < length; y++) {
                        final int yDstIndex = dstIndex | (y << twoSizeBits);
                        final int ySrcIndex = srcIndex | (y << twoSizeBits);

                        // Swap source and destination nibbles
                        final int srcVal = (lightData[ySrcIndex >>> 1] >>> srcShift) & LIGHT_NIBBLE_MASK;
                        final int dstVal = (lightData[yDstIndex >>> 1] >>> dstShift) & LIGHT_NIBBLE_MASK;

                        // The mask keeps the neighbouring nibble of the same byte, so only the
                        // target nibble is replaced.
                        newLightData[ySrcIndex >>> 1] = (byte) ((newLightData[ySrcIndex >>> 1]
                                & (LIGHT_NIBBLE_SHIFTED_MASK >>> srcShift)) | (dstVal << srcShift));
                        newLightData[yDstIndex >>> 1] = (byte) ((newLightData[yDstIndex >>> 1]
                                & (LIGHT_NIBBLE_SHIFTED_MASK >>> dstShift)) | (srcVal << dstShift));
                    }
                }
            }
        }
        // X
        else if (flipX) {
            for (int z = 0; z < length; z++) {
                for (int x = 0; x < length / 2; x++) {
                    // As in the both-axes branch, x and its mirror have opposite parity, so the
                    // two shifts always differ.
                    final int srcShift = (x & 0x1) << 2;
                    final int srcIndex = x | (z << 4);
                    final int dstShift = ((length - 1 - x) & 0x1) << 2;
                    final int dstIndex = (length - 1 - x) | (z << 4);

                    for (int y = 0; y < length; y++) {
                        final int yDstIndex = dstIndex | (y << twoSizeBits);
                        final int ySrcIndex = srcIndex | (y << twoSizeBits);

                        // Swap source and destination nibbles
                        final int srcVal = (lightData[ySrcIndex >>> 1] >>> srcShift) & LIGHT_NIBBLE_MASK;
                        final int dstVal = (lightData[yDstIndex >>> 1] >>> dstShift) & LIGHT_NIBBLE_MASK;

                        newLightData[ySrcIndex >>> 1] = (byte) ((newLightData[ySrcIndex >>> 1]
                                & (LIGHT_NIBBLE_SHIFTED_MASK >>> srcShift)) | (dstVal << srcShift));
                        newLightData[yDstIndex >>> 1] = (byte) ((newLightData[yDstIndex >>> 1]
                                & (LIGHT_NIBBLE_SHIFTED_MASK >>> dstShift)) | (srcVal << dstShift));
                    }
                }
            }
        }
        // Z
        else if (flipZ) {
            for (int z = 0; z < length / 2; z++) {
                for (int x = 0; x < length; x++) {
                    // With a Z flip x is unchanged, so source and destination share a single
                    // nibble shift.
                    final int shift = (x & 0x1) << 2;
                    final int srcIndex = x | (z << 4);
                    final int dstIndex = x | ((length - 1 - z) << 4);

                    for (int y = 0; y < length; y++) {
                        final int yDstIndex = dstIndex | (y << twoSizeBits);
                        final int ySrcIndex = srcIndex | (y << twoSizeBits);

                        // Swap source and destination nibbles
                        final int srcVal = (lightData[ySrcIndex >>> 1] >>> shift) & LIGHT_NIBBLE_MASK;
                        final int dstVal = (lightData[yDstIndex >>> 1] >>> shift) & LIGHT_NIBBLE_MASK;

                        newLightData[ySrcIndex >>> 1] = (byte) ((newLightData[ySrcIndex >>> 1]
                                & (LIGHT_NIBBLE_SHIFTED_MASK >>> shift)) | (dstVal << shift));
                        newLightData[yDstIndex >>> 1] = (byte) ((newLightData[yDstIndex >>> 1]
                                & (LIGHT_NIBBLE_SHIFTED_MASK >>> shift)) | (srcVal << shift));
                    }
                }
            }
        }

        return newLightData;
    }

    /**
     * Size settings for the two paletted containers in a section, the block-state one and the
     * biome one.
     */
    public enum PaletteType {
        STATES(8, 4),
        BIOMES(3, 2);

        /**
         * Highest bits-per-entry value that is still written with a palette; any larger value
         * means the packed entries hold values directly.
         */
        private final int paletteThreshold;
        /**
         * Number of entries in the container, derived from the per-axis bit size given to the
         * constructor.
         */
        private final int entries;

        PaletteType(final int paletteThreshold, final int size) {
            this.paletteThreshold = paletteThreshold;
            // size is the bit count per axis, taken over three axes: STATES uses 4, giving 1 << 12
            // = 4096 entries (16 per axis), and BIOMES uses 2, giving 64 entries (4 per axis).
            this.entries = 1 << (size * 3);
        }
    }
}
