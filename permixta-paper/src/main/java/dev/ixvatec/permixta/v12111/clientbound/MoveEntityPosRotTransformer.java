/*
 * Rebuilds a relative move-and-rotate entity packet. The X and Z deltas and the yaw are mirrored,
 * while the Y delta and pitch are kept. The entity id is read reflectively from the base move
 * packet's field.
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
public class MoveEntityPosRotTransformer extends PacketTransformer<ClientboundMoveEntityPacket.PosRot, PermixtaConverter> {
    private static final FieldAccess<Integer> FIELD_ENTITY_ID = ReflectionUtil.getFieldAccess(ClientboundMoveEntityPacket.class, int.class, 0);

    public MoveEntityPosRotTransformer(final TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundMoveEntityPacket.PosRot transform(final ClientboundMoveEntityPacket.PosRot packet) {
        // The getters return angles in degrees and the constructor takes packed bytes, so the
        // pitch is re-packed even though it is unchanged.
        return new ClientboundMoveEntityPacket.PosRot(
                FIELD_ENTITY_ID.get(packet),
                conf.mutateX(packet.getXa()),
                packet.getYa(),
                conf.mutateZ(packet.getZa()),
                Mth.packDegrees(conf.mutateYaw(packet.getYRot())),
                Mth.packDegrees(packet.getXRot()),
                packet.isOnGround()
        );
    }
}
