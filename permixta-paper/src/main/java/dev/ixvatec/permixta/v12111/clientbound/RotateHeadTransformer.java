/*
 * Rebuilds the head-rotation packet by reflection. A fresh instance is created, and its entity id
 * and head yaw fields are written through accessors that are found by field type and index; the
 * yaw is converted on the way.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundRotateHeadPacket;
import net.minecraft.util.Mth;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class RotateHeadTransformer extends PacketTransformer<ClientboundRotateHeadPacket, PermixtaConverter> {
    // ClientboundRotateHeadPacket#entityId
    private static final FieldAccess<Integer> FIELD_ENTITY_ID = ReflectionUtil.getFieldAccess(ClientboundRotateHeadPacket.class, int.class, 0);
    // ClientboundRotateHeadPacket#yHeadRot
    private static final FieldAccess<Byte> FIELD_Y_HEAD_ROT = ReflectionUtil.getFieldAccess(ClientboundRotateHeadPacket.class, byte.class, 0);

    public RotateHeadTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundRotateHeadPacket transform(ClientboundRotateHeadPacket packet) {
        // Any field of the new instance that is not written below keeps whatever value newInstance
        // leaves in it, so both fields must be copied.
        var newPacket = ReflectionUtil.newInstance(ClientboundRotateHeadPacket.class);
        FIELD_ENTITY_ID.set(newPacket, FIELD_ENTITY_ID.get(packet));
        // The head yaw is packed into one byte at 256 steps per turn, so it is unpacked to
        // degrees, converted, and packed again; for example, byte 64 unpacks to 90 degrees.
        var yHeadRot = Mth.unpackDegrees(FIELD_Y_HEAD_ROT.get(packet));
        FIELD_Y_HEAD_ROT.set(newPacket, Mth.packDegrees(conf.mutateYaw(yHeadRot)));
        return newPacket;
    }
}
