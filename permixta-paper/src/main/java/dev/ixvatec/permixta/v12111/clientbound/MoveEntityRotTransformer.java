/*
 * Rebuilds an entity rotation packet with the yaw mirrored and the pitch copied.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.util.Mth;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MoveEntityRotTransformer extends PacketTransformer<ClientboundMoveEntityPacket.Rot, PermixtaConverter> {
    private static final FieldAccess<Integer> FIELD_ENTITY_ID = ReflectionUtil.getFieldAccess(ClientboundMoveEntityPacket.class, int.class, 0);

    public MoveEntityRotTransformer(final TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundMoveEntityPacket.Rot transform(final ClientboundMoveEntityPacket.Rot packet) {
        // Yaw and pitch come back as degrees and are packed back into byte angles. The pitch is
        // repacked without being changed.
        return new ClientboundMoveEntityPacket.Rot(FIELD_ENTITY_ID.get(packet), Mth.packDegrees(conf.mutateYaw(packet.getYRot())), Mth.packDegrees(packet.getXRot()), packet.isOnGround());
    }
}
