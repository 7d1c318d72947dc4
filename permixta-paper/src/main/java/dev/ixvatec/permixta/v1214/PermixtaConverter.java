/*
 * Mirrors game network data along the X and/or Z axis, as chosen by the flipX and flipZ flags,
 * while leaving every Y coordinate untouched. It covers positions, vectors, quaternions, yaw,
 * directions, block states, particles, item stacks with their nested component data, paletted
 * chunk sections, 2D and 3D bit storages, and light nibble arrays. Immutable game values are
 * rebuilt as new instances, and private fields are reached through FieldAccess handles that are
 * resolved once in static fields. Nested item stacks recurse through mutateStack, mutateComponent
 * and back into mutateStack.
 */
package dev.ixvatec.permixta.v1214;

import com.google.common.collect.ImmutableMap;

import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.PermixtaConfig;
import dev.ixvatec.permixta.util.ReflectionUtil;

import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;

import java.util.BitSet;
import java.util.List;
import java.util.Optional;
import java.util.function.IntUnaryOperator;
import java.util.function.UnaryOperator;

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
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.gameevent.BlockPositionSource;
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
 * Holds no state of its own beyond the flipX and flipZ flags it inherits, so one instance can be
 * reused for every packet that needs the same mirroring.
 */
@NullMarked
public final class PermixtaConverter extends PermixtaConfig {

    /**
     * Copies only the two flip flags out of the given config.
     */
    public PermixtaConverter(PermixtaConfig config) {
        this(config.isFlipX(), config.isFlipZ());
    }

    public PermixtaConverter(boolean flipX, boolean flipZ) {
        super(flipX, flipZ);
    }

    /**
     * Only the last death location is rebuilt, with its dimension kept and its block position
     * mirrored; an empty Optional stays empty and every other field is passed through as is.
     */
    public CommonPlayerSpawnInfo mutateSpawnInfo(CommonPlayerSpawnInfo spawnInfo) {
        return new CommonPlayerSpawnInfo(spawnInfo.dimensionType(), spawnInfo.dimension(), spawnInfo.seed(),
                spawnInfo.gameType(), spawnInfo.previousGameType(), spawnInfo.isDebug(), spawnInfo.isFlat(),
                spawnInfo.lastDeathLocation().map(this::mutatePos), spawnInfo.portalCooldown(), spawnInfo.seaLevel());
    }

    public GlobalPos mutatePos(GlobalPos pos) {
        return new GlobalPos(pos.dimension(), mutatePos(pos.pos()));
    }

    /**
     * Round-trips a numeric block state id through the global registry; both lookups throw for an
     * id or state the registry does not know.
     */
    public int mutateStateId(int stateId) {
        final BlockState state = Block.BLOCK_STATE_REGISTRY.byIdOrThrow(stateId);
        final BlockState newState = mutateState(state);
        return Block.BLOCK_STATE_REGISTRY.getIdOrThrow(newState);
    }

    /**
     * Stairs get a rotation in place of a mirror. axisAligned is true when the stair's facing lies
     * on the axis that the mirror inverts. A straight stair facing along that axis turns 180
     * degrees, and one facing across it is unchanged. Corner shapes keep their shape value and get
     * a quarter turn, whose direction depends on axisAligned and on whether the shape is left or
     * right.
     */
    private BlockState mutateStairState(BlockState state, Mirror mirror) {
        final Direction facing = state.getValue(StairBlock.FACING);
        boolean axisAligned = mirror.rotation().inverts(facing.getAxis());
        return switch (state.getValue(StairBlock.SHAPE)) {
            case STRAIGHT -> axisAligned ? state.rotate(Rotation.CLOCKWISE_180) : state;
            case OUTER_LEFT, INNER_LEFT -> state.rotate(axisAligned ? Rotation.COUNTERCLOCKWISE_90 : Rotation.CLOCKWISE_90);
            case OUTER_RIGHT, INNER_RIGHT -> state.rotate(axisAligned ? Rotation.CLOCKWISE_90 : Rotation.COUNTERCLOCKWISE_90);
        };
    }

    /**
     * Routes every StairBlock to the stair-specific handling and uses the block's own mirror for
     * everything else.
     */
    private BlockState mutateState(BlockState state, Mirror mirror) {
        if (state.getBlock() instanceof StairBlock) return mutateStairState(state, mirror);
        return state.mirror(mirror);
    }

    /**
     * flipX maps to Mirror.FRONT_BACK and flipZ maps to Mirror.LEFT_RIGHT. When both flags are
     * set, both mirrors are applied one after the other. When neither is set, the same state
     * instance is returned.
     */
    public BlockState mutateState(BlockState state) {
        if (flipX && flipZ) return mutateState(mutateState(state, Mirror.LEFT_RIGHT), Mirror.FRONT_BACK);
        if (flipX) return mutateState(state, Mirror.FRONT_BACK);
        if (flipZ) return mutateState(state, Mirror.LEFT_RIGHT);
        return state;
    }

    public PositionMoveRotation mutatePosMovRot(PositionMoveRotation values) {
        return mutatePosMovRot(values, false);
    }

    /**
     * deltaYaw selects mutateYawDelta for a yaw that is relative rather than absolute. Position
     * and movement go through mutateVec, and pitch (xRot) is never changed.
     */
    public PositionMoveRotation mutatePosMovRot(PositionMoveRotation values, boolean deltaYaw) {
        return new PositionMoveRotation(
                mutateVec(values.position()),
                mutateVec(values.deltaMovement()),
                deltaYaw ? mutateYawDelta(values.yRot()) : mutateYaw(values.yRot()),
                values.xRot()
        );
    }

    /**
     * Section, chunk and block positions all keep their Y value and pass X and Z through
     * mutatePosX and mutatePosZ.
     */
    public SectionPos mutatePos(SectionPos pos) {
        return SectionPos.of(mutatePosX(pos.x()), pos.y(), mutatePosZ(pos.z()));
    }

    public ChunkPos mutatePos(ChunkPos pos) {
        return new ChunkPos(mutatePosX(pos.x), mutatePosZ(pos.z));
    }

    public BlockPos mutatePos(BlockPos pos) {
        return new BlockPos(mutatePosX(pos.getX()), pos.getY(), mutatePosZ(pos.getZ()));
    }

    public Vec3i mutatePos(Vec3i vec) {
        return new Vec3i(mutatePosX(vec.getX()), vec.getY(), mutatePosZ(vec.getZ()));
    }

    public Vec3 mutateVec(Vec3 vec) {
        return new Vec3(mutateX(vec.x), vec.y, mutateZ(vec.z));
    }

    public Vec3 mutateVec(double x, double y, double z) {
        return new Vec3(mutateX(x), y, mutateZ(z));
    }

    public Vector3f mutateVec(Vector3fc vec) {
        return new Vector3f(mutateX(vec.x()), vec.y(), mutateZ(vec.z()));
    }

    /**
     * The quaternion's x component goes through the Z helper and its z component through the X
     * helper. y is negated only when exactly one flag is set. With flipX alone, (x, y, z, w)
     * becomes (mutateZ(x), -y, mutateX(z), w). With both flags set, the two reflections combine
     * into a half-turn about Y, so y keeps its sign. w is never changed.
     */
    public Quaternionf mutateQuat(Quaternionfc quat) {
        return new Quaternionf(mutateZ(quat.x()), flipX != flipZ ? -quat.y() : quat.y(), mutateX(quat.z()), quat.w());
    }

    /**
     * A null list gives back null. Otherwise the result is always a new NonNullList of the same
     * size.
     */
    @Contract("null, _ -> param1; !null, _ -> !null")
    public <T> @UnknownNullability NonNullList<T> mutateNonNullList(@Nullable List<T> list, UnaryOperator<T> op) {
        if (list == null) return null;
        final NonNullList<T> transformedList = NonNullList.createWithCapacity(list.size());
        // When neither axis flips, the elements are copied without calling op, so nested values
        // are not rebuilt for a no-op conversion.
        if (flipX || flipZ) {
            for (final T element : list) transformedList.add(op.apply(element));
        } else {
            transformedList.addAll(list);
        }
        return transformedList;
    }

    /**
     * Handle for the BlockPos field of BlockPositionSource, which is read to rebuild vibration
     * particle destinations.
     */
    private static final FieldAccess<BlockPos> BLOCK_POSITION_SOURCE_FIELD_POS = ReflectionUtil.getFieldAccess(BlockPositionSource.class, BlockPos.class, 0);
    public ParticleOptions mutateParticle(ParticleOptions particle) {
        // Returns the input particle itself when isEmpty() reports true. Particle types that are
        // not matched below also pass through unchanged.
        if (isEmpty()) return particle;
        return switch (particle) {
            case ItemParticleOption item -> new ItemParticleOption(item.getType(), mutateStack(item.getItem()));
            case BlockParticleOption block -> new BlockParticleOption(block.getType(), mutateState(block.getState()));
            case TrailParticleOption trail -> new TrailParticleOption(mutateVec(trail.target()), trail.color(), trail.duration());
            case VibrationParticleOption vibration -> new VibrationParticleOption(
                    switch (vibration.getDestination()) {
                        // Only block-anchored vibration destinations are mirrored. Any other
                        // PositionSource is kept as is, with its arrival time preserved.
                        case BlockPositionSource block -> new BlockPositionSource(mutatePos(BLOCK_POSITION_SOURCE_FIELD_POS.get(block)));
                        default -> vibration.getDestination();
                    }, vibration.getArrivalInTicks());
            default -> particle;
        };
    }

    /**
     * A direction flips to its opposite only when it lies on a flipped axis. With flipX alone,
     * EAST becomes WEST and NORTH stays NORTH. UP and DOWN are never changed.
     */
    public Direction mutateDirection(Direction direction) {
        if (flipX && direction.getAxis() == Direction.Axis.X || flipZ && direction.getAxis() == Direction.Axis.Z) {
            return direction.getOpposite();
        }

        return direction;
    }

    public Rotations mutateRotations(Rotations rotations) {
        return rotations;
    }

    /**
     * Handle for the patch map inside PatchedDataComponentMap, which holds only the components
     * that differ from the item's prototype.
     */
    private static final FieldAccess<Reference2ObjectMap<DataComponentType<?>, Optional<?>>> PATCHED_DATA_COMPONENT_MAP_FIELD_PATCH = ReflectionUtil.getFieldAccess(PatchedDataComponentMap.class, Reference2ObjectMap.class, 0);

    /**
     * Returns the very same stack when there is nothing to rewrite. Otherwise it returns a copy,
     * so the caller's original stack is never modified.
     */
    public ItemStack mutateStack(ItemStack stack) {
        final DataComponentMap components = stack.getComponents();
        if (components.isEmpty()) return stack;
        // This read assumes stack.getComponents() is a PatchedDataComponentMap, since the handle
        // is bound to that class.
        final Reference2ObjectMap<DataComponentType<?>, Optional<?>> patch = PATCHED_DATA_COMPONENT_MAP_FIELD_PATCH.get(components);
        if (patch.isEmpty()) return stack;
        final ItemStack newStack = stack.copy();

        for (final var entry : patch.entrySet()) {
            // An empty Optional in the patch marks a removed component, so there is no value to
            // mirror and it is skipped.
            if (entry.getValue().isPresent()) {
                mutateComponent(newStack, entry.getKey());
            }
        }

        return newStack;
    }

    private static final FieldAccess<List<ItemStack>> BUNDLE_CONTENTS_FIELD_ITEMS = ReflectionUtil.getFieldAccess(BundleContents.class, List.class, 0);
    private static final FieldAccess<NonNullList<ItemStack>> CONTAINER_CONTENTS_FIELD_ITEMS = ReflectionUtil.getFieldAccess(ItemContainerContents.class, NonNullList.class, 0);
    /**
     * Dispatches on component type identity. Each handled branch reads the current value from the
     * stack, rebuilds it, and writes it back with stack.set. Types not listed here are left
     * untouched.
     */
    @SuppressWarnings("unchecked")
    public <T> void mutateComponent(ItemStack stack, DataComponentType<T> type) {
        if (type == DataComponents.MAP_DECORATIONS) {
            final var deco = stack.getOrDefault(DataComponents.MAP_DECORATIONS, MapDecorations.EMPTY).decorations();
            final var newDeco = ImmutableMap.<String, MapDecorations.Entry>builderWithExpectedSize(deco.size());
            for (final var entry : deco.entrySet()) {
                final MapDecorations.Entry decoEntry = entry.getValue();
                // Keeps each decoration's key and type, mirrors its map x and z, and passes its
                // rotation through mutateYaw.
                newDeco.put(entry.getKey(), new MapDecorations.Entry(decoEntry.type(), mutateX(decoEntry.x()), mutateZ(decoEntry.z()), mutateYaw(decoEntry.rotation())));
            }
            stack.set(DataComponents.MAP_DECORATIONS, new MapDecorations(newDeco.build()));
        } else if (type == DataComponents.CHARGED_PROJECTILES) {
            final var proj = stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
            // Charged projectiles and bundle contents are item stacks themselves, so each one
            // recurses through mutateStack.
            final var stacks = mutateList(proj.getItems(), this::mutateStack);
            stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(stacks));
        } else if (type == DataComponents.BUNDLE_CONTENTS) {
            final List<ItemStack> stacks = BUNDLE_CONTENTS_FIELD_ITEMS.get(stack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY));
            final List<ItemStack> mutStacks = mutateList(stacks, this::mutateStack);
            stack.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(mutStacks));
        } else if (type == DataComponents.LODESTONE_TRACKER) {
            // mutateStack calls this method only for components present in the patch, so the
            // tracker is expected to be non-null here.
            final LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
            assert tracker != null;
            // Only a tracker with a target is rebuilt, with its GlobalPos mirrored and its tracked
            // flag kept. Without a target, the same tracker is written back.
            final LodestoneTracker newValue = tracker.target()
                    .map(target -> Optional.of(mutatePos(target)))
                    .map(target -> new LodestoneTracker(target, tracker.tracked()))
                    .orElse(tracker);
            stack.set(DataComponents.LODESTONE_TRACKER, newValue);
        } else if (type == DataComponents.CONTAINER) {
            // Container slots are read as a NonNullList so that slot order and empty stacks carry
            // over before each stack is mutated.
            final ItemContainerContents contents = stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            final NonNullList<ItemStack> items = CONTAINER_CONTENTS_FIELD_ITEMS.get(contents);
            final List<ItemStack> stacks = mutateNonNullList(items, this::mutateStack);
            stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(stacks));
        } else if (type == DataComponents.BLOCK_STATE) {

        }
    }

    /**
     * A palette is written only when the bits per entry are at or below these limits. Above them,
     * the storage holds registry ids directly.
     */
    private static final int BIOME_PALETTE_THRESHOLD = 3, STATE_PALETTE_THRESHOLD = 8;
    /**
     * Copies one paletted container from in to out while mirroring it. The bits byte picks the
     * layout. A value below 1 means a single-valued section, which has one id and an empty long
     * array. Otherwise an optional palette is followed by packed longs of strategy.size() entries.
     * paletteOp, when given, remaps ids and may be null to keep them.
     */
    public void mutatePalettedSection(FriendlyByteBuf in, FriendlyByteBuf out, PalettedContainer.Strategy strategy, @Nullable IntUnaryOperator paletteOp) {
        final byte bits = in.readByte();
        if (bits < 1) {
            out.writeByte(0);
            if (paletteOp != null) out.writeVarInt(paletteOp.applyAsInt(in.readVarInt()));
            else out.writeVarInt(in.readVarInt());
            // A single-valued section must carry no storage longs. Any other length throws,
            // because the bytes that follow could not be parsed.
            if (in.readVarInt() != 0) throw new IllegalStateException("Expected zero-length storage array");
            out.writeVarInt(0);
        } else {
            // For example, a block-state section with 4 bits reads a palette (4 <= 8), while one
            // with 15 bits reads none, so its storage holds ids directly.
            final int paletteThreshold = strategy == PalettedContainer.Strategy.SECTION_BIOMES ? BIOME_PALETTE_THRESHOLD : STATE_PALETTE_THRESHOLD;
            final int[] palette = bits <= paletteThreshold ? in.readVarIntArray() : null;
            final SimpleBitStorage storage = new SimpleBitStorage(bits, strategy.size());
            in.readLongArray(storage.getRaw());
            // Cells are reordered before ids are remapped. Reordering only moves values between
            // indices, so the two steps do not interfere.
            mutate3dBitStorage(storage);
            if (paletteOp != null) mutateSectionPalette(palette, storage, paletteOp);
            out.writeByte(bits);
            if (palette != null) out.writeVarIntArray(palette);
            out.writeLongArray(storage.getRaw());
        }
    }

    /**
     * With a palette, only the palette entries are remapped and the cell indices stay valid.
     * Without a palette, every storage cell is an id and is rewritten in place. In both cases, an
     * entry is written only when the operator changes it.
     */
    private void mutateSectionPalette(int @Nullable [] palette, SimpleBitStorage storage, IntUnaryOperator paletteOp) {
        if (palette != null) {
            for (int i = 0; i < palette.length; i++) {
                final int val = palette[i], newVal = paletteOp.applyAsInt(val);
                if (val != newVal) palette[i] = newVal;
            }
        } else {
            final int len = storage.getSize();
            for (int i = 0; i < len; i++) {
                final int val = storage.get(i), newVal = paletteOp.applyAsInt(val);
                if (val != newVal) storage.set(i, newVal);
            }
        }
    }

    /**
     * Mirrors a square 2D grid indexed as x | z << sizeBits. For 256 entries,
     * numberOfTrailingZeros gives 8, so sizeBits is 4 and length is 16. Each loop visits only half
     * of the flipped axis, so every pair of cells is swapped exactly once. Visiting the full range
     * would swap each pair twice and restore the original.
     */
    public void mutate2dBitStorage(SimpleBitStorage storage) {
        final int sizeBits = Integer.numberOfTrailingZeros(storage.getSize()) / 2;
        final int length = sizeBits * sizeBits;

        if (flipX && flipZ) {
            for (int z = 0; z < length / 2; z++) {
                for (int x = 0; x < length; x++) {
                    // With both flags set, cell (x, z) swaps with (length-1-x, length-1-z). For
                    // example, with length 16, (2, 3) swaps with (13, 12), which is a point
                    // reflection in one pass.
                    final int srcIndex = x | z << sizeBits;
                    final int dstIndex = length - 1 - x | length - 1 - z << sizeBits;

                    // getAndSet writes the destination value into the source cell and returns the
                    // old source value, which then goes into the destination, completing the swap.
                    final int dst = storage.get(dstIndex), src = storage.getAndSet(srcIndex, dst);
                    storage.set(dstIndex, src);
                }
            }
        } else if (flipX) {
            for (int z = 0; z < length; z++) {
                for (int x = 0; x < length / 2; x++) {
                    final int srcIndex = x | z << sizeBits;
                    final int dstIndex = length - 1 - x | z << sizeBits;

                    final int dst = storage.get(dstIndex), src = storage.getAndSet(srcIndex, dst);
                    storage.set(dstIndex, src);
                }
            }
        } else if (flipZ) {
            for (int z = 0; z < length / 2; z++) {
                for (int x = 0; x < length; x++) {
                    final int srcIndex = x | z << sizeBits;
                    final int dstIndex = x | length - 1 - z << sizeBits;

                    final int dst = storage.get(dstIndex), src = storage.getAndSet(srcIndex, dst);
                    storage.set(dstIndex, src);
                }
            }
        }
    }

    /**
     * Same scheme as the 2D case, with index x | z << sizeBits | y << twoSizeBits, and each (x, z)
     * column swaps all its Y cells. For a block section of 4096 entries, sizeBits is 12/3 = 4 and
     * length is 16. For a biome section of 64 entries, sizeBits is 6/3 = 2 and length is 4.
     */
    public void mutate3dBitStorage(SimpleBitStorage storage) {
        final int sizeBits = Integer.numberOfTrailingZeros(storage.getSize()) / 3;
        final int twoSizeBits = sizeBits + sizeBits;
        final int length = sizeBits * sizeBits;

        if (flipX && flipZ) {
            for (int z = 0; z < length / 2; z++) {
                for (int x = 0; x < length; x++) {
                    final int srcIndex = x | z << sizeBits;
                    final int dstIndex = length - 1 - x | length - 1 - z << sizeBits;

                    for (int y = 0; y < length; y++) {
                        final int dst = storage.get(dstIndex | y << twoSizeBits), src = storage.getAndSet(srcIndex | y << twoSizeBits, dst);
                        storage.set(dstIndex | y << twoSizeBits, src);
                    }
                }
            }
        } else if (flipX) {
            for (int z = 0; z < length; z++) {
                for (int x = 0; x < length / 2; x++) {
                    final int srcIndex = x | z << sizeBits;
                    final int dstIndex = length - 1 - x | z << sizeBits;

                    for (int y = 0; y < length; y++) {
                        // For example, with flipX on 4096 entries, the cell at x=0, z=3, y=5 has
                        // index 0 | 48 | 1280 = 1328 and swaps with x=15, index 15 | 48 | 1280 =
                        // 1343.
                        final int dst = storage.get(dstIndex | y << twoSizeBits), src = storage.getAndSet(srcIndex | y << twoSizeBits, dst);
                        storage.set(dstIndex | y << twoSizeBits, src);
                    }
                }
            }
        } else if (flipZ) {
            for (int z = 0; z < length / 2; z++) {
                for (int x = 0; x < length; x++) {
                    final int srcIndex = x | z << sizeBits;
                    final int dstIndex = x | length - 1 - z << sizeBits;

                    for (int y = 0; y < length; y++) {
                        final int dst = storage.get(dstIndex | y << twoSizeBits), src = storage.getAndSet(srcIndex | y << twoSizeBits, dst);
                        storage.set(dstIndex | y << twoSizeBits, src);
                    }
                }
            }
        }
    }

    /**
     * The BitSet handles are told apart by their order among the BitSet fields, 0 through 3, and
     * the byte-array lists by their order among the List fields.
     */
    private static final FieldAccess<BitSet> LIGHT_UPDATE_FIELD_SKY_Y_MASK = ReflectionUtil.getFieldAccess(ClientboundLightUpdatePacketData.class, BitSet.class, 0);
    private static final FieldAccess<BitSet> LIGHT_UPDATE_FIELD_BLOCK_Y_MASK = ReflectionUtil.getFieldAccess(ClientboundLightUpdatePacketData.class, BitSet.class, 1);
    private static final FieldAccess<BitSet> LIGHT_UPDATE_FIELD_EMPTY_SKY_Y_MASK = ReflectionUtil.getFieldAccess(ClientboundLightUpdatePacketData.class, BitSet.class, 2);
    private static final FieldAccess<BitSet> LIGHT_UPDATE_FIELD_EMPTY_BLOCK_Y_MASK = ReflectionUtil.getFieldAccess(ClientboundLightUpdatePacketData.class, BitSet.class, 3);
    private static final FieldAccess<List<byte[]>> LIGHT_UPDATE_FIELD_SKY_UPDATES = ReflectionUtil.getFieldAccess(ClientboundLightUpdatePacketData.class, List.class, 0);
    private static final FieldAccess<List<byte[]>> LIGHT_UPDATE_FIELD_BLOCK_UPDATES = ReflectionUtil.getFieldAccess(ClientboundLightUpdatePacketData.class, List.class, 1);
    /**
     * LIGHT_NIBBLE_MASK is 0x0F. LIGHT_NIBBLE_SHIFTED_MASK is 0xFF & ~0x0F = 0xF0. Shifting the
     * latter right by 0 or 4 gives the mask that keeps the other nibble of a byte.
     */
    private static final int LIGHT_NIBBLE_SIZE = 4;
    private static final int LIGHT_NIBBLE_MASK = (1 << LIGHT_NIBBLE_SIZE) - 1;
    private static final int LIGHT_NIBBLE_SHIFTED_MASK = ((1 << LIGHT_NIBBLE_SIZE * 2) - 1) & ~LIGHT_NIBBLE_MASK;
    /**
     * Builds a new packet data object instead of editing the given one. The four section Y masks
     * carry over unchanged, because mirroring in X and Z never moves a section vertically. Each
     * sky and block light array is mirrored through mutateLightData.
     */
    public ClientboundLightUpdatePacketData mutateLightUpdate(ClientboundLightUpdatePacketData lightData) {
        final ClientboundLightUpdatePacketData newLightData = ReflectionUtil.newInstance(ClientboundLightUpdatePacketData.class);

        LIGHT_UPDATE_FIELD_SKY_Y_MASK.set(newLightData, LIGHT_UPDATE_FIELD_SKY_Y_MASK.get(lightData));
        LIGHT_UPDATE_FIELD_BLOCK_Y_MASK.set(newLightData, LIGHT_UPDATE_FIELD_BLOCK_Y_MASK.get(lightData));
        LIGHT_UPDATE_FIELD_EMPTY_SKY_Y_MASK.set(newLightData, LIGHT_UPDATE_FIELD_EMPTY_SKY_Y_MASK.get(lightData));
        LIGHT_UPDATE_FIELD_EMPTY_BLOCK_Y_MASK.set(newLightData, LIGHT_UPDATE_FIELD_EMPTY_BLOCK_Y_MASK.get(lightData));

        List<byte[]> skyLayers = LIGHT_UPDATE_FIELD_SKY_UPDATES.get(lightData);
        skyLayers = mutateList(skyLayers, this::mutateLightData);
        LIGHT_UPDATE_FIELD_SKY_UPDATES.set(newLightData, skyLayers);

        List<byte[]> blockLayers = LIGHT_UPDATE_FIELD_BLOCK_UPDATES.get(lightData);
        blockLayers = mutateList(blockLayers, this::mutateLightData);
        LIGHT_UPDATE_FIELD_BLOCK_UPDATES.set(newLightData, blockLayers);

        return newLightData;
    }

    @Contract("null -> param1; !null -> !null")
    public byte @UnknownNullability [] mutateLightData(byte @Nullable [] lightData) {
        if (lightData == null) return null;
        if (lightData.length != 0x800) throw new IllegalArgumentException("Illegal light data array length: " + lightData.length);

        // Reads always come from the untouched input and writes go to this clone. This way, a swap
        // never reads a nibble that an earlier swap in the same byte has already overwritten.
        final byte[] newLightData = lightData.clone();
        final int twoSizeBits = 8, length = 0x10;

        if (flipX && flipZ) {
            for (int z = 0; z < length / 2; z++) {
                for (int x = 0; x < length; x++) {
                    // The nibble shift follows the parity of x alone, because x makes up the low
                    // bits of the index. x and 15-x always have opposite parity, so under flipX a
                    // value moves between low and high nibbles. For example, x=0 uses shift 0 and
                    // x=15 uses shift 4.
                    final int srcShift = (x & 1) << 2, srcIndex = x | z << 4;
                    final int dstShift = (length - 1 - x & 1) << 2, dstIndex = length - 1 - x | length - 1 - z << 4;

                    for (int y = 0; y < length; y++) {
                        final int yDstIndex = dstIndex | y << twoSizeBits, ySrcIndex = srcIndex | y << twoSizeBits;

                        // Widening the byte to int sign-extends it, but the shift followed by &
                        // 0x0F keeps exactly the one nibble.
                        final int srcVal = lightData[ySrcIndex >>> 1] >>> srcShift & LIGHT_NIBBLE_MASK;
                        final int dstVal = lightData[yDstIndex >>> 1] >>> dstShift & LIGHT_NIBBLE_MASK;

                        // With srcShift 0, the byte is masked with 0xF0 >>> 0 = 0xF0, which clears
                        // the low nibble, and dstVal is put there. With srcShift 4, the mask is
                        // 0x0F and dstVal goes into the high nibble. In both cases, the
                        // neighbouring cell's nibble is kept from the clone.
                        newLightData[ySrcIndex >>> 1] = (byte) (newLightData[ySrcIndex >>> 1] & LIGHT_NIBBLE_SHIFTED_MASK >>> srcShift | dstVal << srcShift);
                        newLightData[yDstIndex >>> 1] = (byte) (newLightData[yDstIndex >>> 1] & LIGHT_NIBBLE_SHIFTED_MASK >>> dstShift | srcVal << dstShift);
                    }
                }
            }
        } else if (flipX) {
            for (int z = 0; z < length; z++) {
                for (int x = 0; x < length / 2; x++) {
                    final int srcShift = (x & 1) << 2, srcIndex = x | z << 4;
                    final int dstShift = (length - 1 - x & 1) << 2, dstIndex = length - 1 - x | z << 4;

                    for (int y = 0; y < length; y++) {
                        final int yDstIndex = dstIndex | y << twoSizeBits, ySrcIndex = srcIndex | y << twoSizeBits;

                        final int srcVal = lightData[ySrcIndex >>> 1] >>> srcShift & LIGHT_NIBBLE_MASK;
                        final int dstVal = lightData[yDstIndex >>> 1] >>> dstShift & LIGHT_NIBBLE_MASK;

                        newLightData[ySrcIndex >>> 1] = (byte) (newLightData[ySrcIndex >>> 1] & LIGHT_NIBBLE_SHIFTED_MASK >>> srcShift | dstVal << srcShift);
                        newLightData[yDstIndex >>> 1] = (byte) (newLightData[yDstIndex >>> 1] & LIGHT_NIBBLE_SHIFTED_MASK >>> dstShift | srcVal << dstShift);
                    }
                }
            }
        } else if (flipZ) {
            for (int z = 0; z < length / 2; z++) {
                for (int x = 0; x < length; x++) {
                    // A Z-only flip leaves x unchanged, so the source and destination cells share
                    // one nibble shift.
                    final int shift = (x & 1) << 2, srcIndex = x | z << 4, dstIndex = x | length - 1 - z << 4;

                    for (int y = 0; y < length; y++) {
                        final int yDstIndex = dstIndex | y << twoSizeBits, ySrcIndex = srcIndex | y << twoSizeBits;

                        final int srcVal = lightData[ySrcIndex >>> 1] >>> shift & LIGHT_NIBBLE_MASK;
                        final int dstVal = lightData[yDstIndex >>> 1] >>> shift & LIGHT_NIBBLE_MASK;

                        newLightData[ySrcIndex >>> 1] = (byte) (newLightData[ySrcIndex >>> 1] & LIGHT_NIBBLE_SHIFTED_MASK >>> shift | dstVal << shift);
                        newLightData[yDstIndex >>> 1] = (byte) (newLightData[yDstIndex >>> 1] & LIGHT_NIBBLE_SHIFTED_MASK >>> shift | srcVal << shift);
                    }
                }
            }
        }

        return newLightData;
    }

}
