/*
 * Rebuilds a rotation-only entity packet, passing the yaw through mutateYaw and keeping the pitch,
 * entity id and ground flag.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.util.Mth;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MoveEntityRotTransformer extends PacketTransformer<ClientboundMoveEntityPacket.Rot, PermixtaConverter> {
    private static final FieldAccess<Integer> FIELD_ENTITY_ID = ReflectionUtil.getFieldAccess(ClientboundMoveEntityPacket.class, int.class, 0);

	public MoveEntityRotTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ClientboundMoveEntityPacket.Rot transform(ClientboundMoveEntityPacket.Rot packet) {
        return new ClientboundMoveEntityPacket.Rot(
                FIELD_ENTITY_ID.get(packet),
                Mth.packDegrees(conf.mutateYaw(packet.getyRot())),
                Mth.packDegrees(packet.getxRot()),
                packet.isOnGround()
        );
	}
}
