/*
 * Rebuilds the block entity data packet so that its position goes through mutatePos. The new
 * packet is created empty via ReflectionUtil and filled through three FieldAccess handles resolved
 * at class load. The block entity type and the NBT tag are carried over without conversion.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class BlockEntityDataTransformer extends PacketTransformer<ClientboundBlockEntityDataPacket, PermixtaConverter> {
    /**
     * The handles are picked by field type with index 0, one for each of the three types the
     * packet holds.
     */
    private static final FieldAccess<BlockPos> FIELD_POS = ReflectionUtil.getFieldAccess(ClientboundBlockEntityDataPacket.class, BlockPos.class, 0);
    private static final FieldAccess<BlockEntityType<?>> FIELD_TYPE = ReflectionUtil.getFieldAccess(ClientboundBlockEntityDataPacket.class, BlockEntityType.class, 0);
    private static final FieldAccess<CompoundTag> FIELD_TAG = ReflectionUtil.getFieldAccess(ClientboundBlockEntityDataPacket.class, CompoundTag.class, 0);

    public BlockEntityDataTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundBlockEntityDataPacket transform(ClientboundBlockEntityDataPacket packet) {
        // The empty instance gets its position, type and tag only from the three set calls below.
        // The tag from getTag is stored as returned, with nothing inside it converted.
        ClientboundBlockEntityDataPacket newPacket = ReflectionUtil.newInstance(ClientboundBlockEntityDataPacket.class);
        FIELD_POS.set(newPacket, conf.mutatePos(packet.getPos()));
        FIELD_TYPE.set(newPacket, packet.getType());
        FIELD_TAG.set(newPacket, packet.getTag());
        return newPacket;
    }
}
