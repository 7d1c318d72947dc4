/*
 * Rebuilds a relative entity move packet with its X and Z deltas passed through mutateX and
 * mutateZ, and the Y delta and ground flag copied.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;

import org.jspecify.annotations.NullMarked;

/**
 * Mutates {@link ClientboundMoveEntityPacket.Pos} packets.<br>
 * Supports X flip and Z flip.
 */
@NullMarked
public class MoveEntityPosTransformer extends PacketTransformer<ClientboundMoveEntityPacket.Pos, PermixtaConverter> {
    /**
     * Read through the base ClientboundMoveEntityPacket class, so this handle works on the Pos
     * subclass.
     */
    private static final FieldAccess<Integer> FIELD_ENTITY_ID = ReflectionUtil.getFieldAccess(ClientboundMoveEntityPacket.class, int.class, 0);

	public MoveEntityPosTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ClientboundMoveEntityPacket.Pos transform(ClientboundMoveEntityPacket.Pos packet) {
		// Only the horizontal deltas change, and the entity id is reused so the move still applies
		// to the same entity.
		return new ClientboundMoveEntityPacket.Pos(
                FIELD_ENTITY_ID.get(packet),
                conf.mutateX(packet.getXa()),
                packet.getYa(),
                conf.mutateZ(packet.getZa()),
                packet.isOnGround()
        );
	}
}
