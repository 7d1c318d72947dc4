/*
 * Rebuilds a relative move-and-rotate entity packet with the X and Z deltas and the yaw passed
 * through the converter, keeping the Y delta, pitch and ground flag.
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

/**
 * Mutates {@link ClientboundMoveEntityPacket.PosRot} packets.<br>
 * Supports X flip, Y yaw, and Z flip.
 */
@NullMarked
public class MoveEntityPosRotTransformer extends PacketTransformer<ClientboundMoveEntityPacket.PosRot, PermixtaConverter> {
    /**
     * Declared on ClientboundMoveEntityPacket, so this handle reads the entity id from the PosRot
     * subclass.
     */
    private static final FieldAccess<Integer> FIELD_ENTITY_ID = ReflectionUtil.getFieldAccess(ClientboundMoveEntityPacket.class, int.class, 0);

	public MoveEntityPosRotTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ClientboundMoveEntityPacket.PosRot transform(ClientboundMoveEntityPacket.PosRot packet) {
        return new ClientboundMoveEntityPacket.PosRot(
                FIELD_ENTITY_ID.get(packet),
                conf.mutateX(packet.getXa()),
                packet.getYa(),
                conf.mutateZ(packet.getZa()),
                Mth.packDegrees(conf.mutateYaw(packet.getyRot())),
                Mth.packDegrees(packet.getxRot()),
                packet.isOnGround()
        );
	}
}
