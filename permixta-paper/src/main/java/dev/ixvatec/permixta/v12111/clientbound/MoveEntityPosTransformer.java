/*
 * Rebuilds a relative entity move packet with the X and Z deltas mirrored, and the Y delta and
 * ground flag copied. The entity id comes from the base move packet through a reflective accessor.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MoveEntityPosTransformer extends PacketTransformer<ClientboundMoveEntityPacket.Pos, PermixtaConverter> {
    private static final FieldAccess<Integer> FIELD_ENTITY_ID = ReflectionUtil.getFieldAccess(ClientboundMoveEntityPacket.class, int.class, 0);

    public MoveEntityPosTransformer(final TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundMoveEntityPacket.Pos transform(final ClientboundMoveEntityPacket.Pos packet) {
        // The entity id is passed as read, so the rebuilt packet still refers to the same entity.
        return new ClientboundMoveEntityPacket.Pos(
                FIELD_ENTITY_ID.get(packet),
                conf.mutateX(packet.getXa()),
                packet.getYa(),
                conf.mutateZ(packet.getZa()),
                packet.isOnGround()
        );
    }
}
