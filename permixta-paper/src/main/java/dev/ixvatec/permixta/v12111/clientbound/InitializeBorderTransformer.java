/*
 * Produces a copy of a world-border initialization packet whose center X and Z are converted by
 * mutateX and mutateZ. The copy is created reflectively and filled field by field through eight
 * cached handles. Sizes, lerp time, absolute max size and the two warning values are copied
 * unchanged from the source packet's getters.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundInitializeBorderPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class InitializeBorderTransformer extends PacketTransformer<ClientboundInitializeBorderPacket, PermixtaConverter> {
    /**
     * Handles are looked up by field type plus an index, so the four double handles use indices 0
     * to 3. Each index must match the field that getter reads: a wrong index writes the value into
     * another double field.
     */
    private static final FieldAccess<Double> FIELD_NEW_CENTER_X = ReflectionUtil.getFieldAccess(ClientboundInitializeBorderPacket.class, double.class, 0);
    private static final FieldAccess<Double> FIELD_NEW_CENTER_Z = ReflectionUtil.getFieldAccess(ClientboundInitializeBorderPacket.class, double.class, 1);
    private static final FieldAccess<Double> FIELD_OLD_SIZE = ReflectionUtil.getFieldAccess(ClientboundInitializeBorderPacket.class, double.class, 2);
    private static final FieldAccess<Double> FIELD_NEW_SIZE = ReflectionUtil.getFieldAccess(ClientboundInitializeBorderPacket.class, double.class, 3);
    /**
     * The long and int handles have their own index series, each starting again at 0.
     */
    private static final FieldAccess<Long> FIELD_LERP_TIME = ReflectionUtil.getFieldAccess(ClientboundInitializeBorderPacket.class, long.class, 0);
    private static final FieldAccess<Integer> FIELD_NEW_ABSOLUTE_MAX_SIZE = ReflectionUtil.getFieldAccess(ClientboundInitializeBorderPacket.class, int.class, 0);
    private static final FieldAccess<Integer> FIELD_WARNING_BLOCKS = ReflectionUtil.getFieldAccess(ClientboundInitializeBorderPacket.class, int.class, 1);
    private static final FieldAccess<Integer> FIELD_WARNING_TIME = ReflectionUtil.getFieldAccess(ClientboundInitializeBorderPacket.class, int.class, 2);

    public InitializeBorderTransformer(TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundInitializeBorderPacket transform(final ClientboundInitializeBorderPacket packet) {
        // The packet is not built through a constructor, so all eight fields are written before
        // returning. Primitive getter results are boxed to match the FieldAccess type arguments.
        final ClientboundInitializeBorderPacket newPacket = ReflectionUtil.newInstance(ClientboundInitializeBorderPacket.class);
        // Only the center coordinates are converted. The old and new sizes stay the same, so the
        // border keeps its extent while its center moves.
        FIELD_NEW_CENTER_X.set(newPacket, this.conf.mutateX(packet.getNewCenterX()));
        FIELD_NEW_CENTER_Z.set(newPacket, this.conf.mutateZ(packet.getNewCenterZ()));
        FIELD_OLD_SIZE.set(newPacket, packet.getOldSize());
        FIELD_NEW_SIZE.set(newPacket, packet.getNewSize());
        FIELD_LERP_TIME.set(newPacket, packet.getLerpTime());
        FIELD_NEW_ABSOLUTE_MAX_SIZE.set(newPacket, packet.getNewAbsoluteMaxSize());
        FIELD_WARNING_BLOCKS.set(newPacket, packet.getWarningBlocks());
        FIELD_WARNING_TIME.set(newPacket, packet.getWarningTime());
        return newPacket;
    }
}
