/*
 * Produces a copy of a block-entity-data packet whose block position has gone through the
 * converter's mutatePos. The copy is built without a public constructor: an instance is created
 * reflectively and its fields are written through cached field handles. The block entity type and
 * tag are carried over from the source packet.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class BlockEntityDataTransformer extends PacketTransformer<ClientboundBlockEntityDataPacket, PermixtaConverter> {
    /**
     * Each handle is resolved once when the class loads, from the declaring class, the field's
     * type and an index. Every transform call then reuses all three handles.
     */
    private static final FieldAccess<BlockPos> FIELD_POS = ReflectionUtil.getFieldAccess(ClientboundBlockEntityDataPacket.class, BlockPos.class, 0);
    private static final FieldAccess<BlockEntityType<?>> FIELD_TYPE = ReflectionUtil.getFieldAccess(ClientboundBlockEntityDataPacket.class, BlockEntityType.class, 0);
    private static final FieldAccess<CompoundTag> FIELD_TAG = ReflectionUtil.getFieldAccess(ClientboundBlockEntityDataPacket.class, CompoundTag.class, 0);

    public BlockEntityDataTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundBlockEntityDataPacket transform(final ClientboundBlockEntityDataPacket packet) {
        // The packet is not built through a constructor, so every field the client reads has to be
        // set here. Position, type and tag are each written once before the packet is returned.
        final ClientboundBlockEntityDataPacket newPacket = ReflectionUtil.newInstance(ClientboundBlockEntityDataPacket.class);
        FIELD_POS.set(newPacket, this.conf.mutatePos(packet.getPos()));
        FIELD_TYPE.set(newPacket, packet.getType());
        FIELD_TAG.set(newPacket, packet.getTag());
        return newPacket;
    }
}
