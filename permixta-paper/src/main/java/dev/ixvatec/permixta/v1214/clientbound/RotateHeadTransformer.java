/*
 * Rebuilds a head-rotation packet for an entity, converting its head yaw and copying the entity
 * id. The packet has no usable constructor here, so it is created by reflection and both fields
 * are written through accessors resolved once at class initialisation.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundRotateHeadPacket;
import net.minecraft.util.Mth;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class RotateHeadTransformer extends PacketTransformer<ClientboundRotateHeadPacket, PermixtaConverter> {
    private static final FieldAccess<Integer> FIELD_ENTITY_ID = ReflectionUtil.getFieldAccess(ClientboundRotateHeadPacket.class, int.class, 0);
    private static final FieldAccess<Byte> FIELD_Y_HEAD_ROT = ReflectionUtil.getFieldAccess(ClientboundRotateHeadPacket.class, byte.class, 0);

    public RotateHeadTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundRotateHeadPacket transform(ClientboundRotateHeadPacket packet) {
        var newPacket = ReflectionUtil.newInstance(ClientboundRotateHeadPacket.class);
        FIELD_ENTITY_ID.set(newPacket, FIELD_ENTITY_ID.get(packet));

        // The head yaw travels as a byte in steps of 1/256 of a turn. unpackDegrees turns byte 64
        // into 90.0 degrees, so mutateYaw works in degrees, and packDegrees maps 90.0 back to 64.
        final float yHeadRot = Mth.unpackDegrees(FIELD_Y_HEAD_ROT.get(packet));
        FIELD_Y_HEAD_ROT.set(newPacket, Mth.packDegrees(this.conf.mutateYaw(yHeadRot)));
        return newPacket;
    }
}
