// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.syncher;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Rotations;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Each entry only carries a name for toString; the game's serializers encode and copy values and
 * are registered under numeric ids.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>("int");
    public static final EntityDataSerializer<Holder<PaintingVariant>> PAINTING_VARIANT = new EntityDataSerializer<>("painting_variant");
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>("item_stack");
    public static final EntityDataSerializer<BlockState> BLOCK_STATE = new EntityDataSerializer<>("block_state");
    public static final EntityDataSerializer<Optional<BlockState>> OPTIONAL_BLOCK_STATE = new EntityDataSerializer<>("optional_block_state");
    public static final EntityDataSerializer<ParticleOptions> PARTICLE = new EntityDataSerializer<>("particle");
    public static final EntityDataSerializer<List<ParticleOptions>> PARTICLES = new EntityDataSerializer<>("particles");
    public static final EntityDataSerializer<Rotations> ROTATIONS = new EntityDataSerializer<>("rotations");
    public static final EntityDataSerializer<BlockPos> BLOCK_POS = new EntityDataSerializer<>("block_pos");
    public static final EntityDataSerializer<Optional<BlockPos>> OPTIONAL_BLOCK_POS = new EntityDataSerializer<>("optional_block_pos");
    public static final EntityDataSerializer<Direction> DIRECTION = new EntityDataSerializer<>("direction");
    public static final EntityDataSerializer<Optional<GlobalPos>> OPTIONAL_GLOBAL_POS = new EntityDataSerializer<>("optional_global_pos");
    public static final EntityDataSerializer<Vector3f> VECTOR3 = new EntityDataSerializer<>("vector3");
    public static final EntityDataSerializer<Quaternionf> QUATERNION = new EntityDataSerializer<>("quaternion");
}
