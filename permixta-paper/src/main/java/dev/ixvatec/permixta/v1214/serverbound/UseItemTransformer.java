/*
 * Rebuilds incoming use-item packets, passing yaw through the converter's mutateYaw while hand,
 * sequence and pitch are copied unchanged. When the packet class has a long field, its value is
 * also copied reflectively onto the new packet.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.Util;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public class UseItemTransformer extends PacketTransformer<ServerboundUseItemPacket, PermixtaConverter> {
	/**
	 * This handle is looked up once at class load. A missing long field surfaces as an
	 * IllegalArgumentException and leaves the handle null.
	 */
	private static final @Nullable FieldAccess<Long> FIELD_TIMESTAMP = Util.make(() -> {
		try {
			return ReflectionUtil.getFieldAccess(ServerboundUseItemPacket.class, long.class, 0);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	});

	public UseItemTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundUseItemPacket transform(ServerboundUseItemPacket packet) {
		ServerboundUseItemPacket newPacket = new ServerboundUseItemPacket(
			packet.getHand(),
			packet.getSequence(),
			conf.mutateYaw(packet.getYRot()),
			packet.getXRot()
		);
		// The copy runs after construction because the constructor has no parameter for this
		// value. Without it, the rebuilt packet would keep whatever value the constructor set.
		if (FIELD_TIMESTAMP != null) {
			FIELD_TIMESTAMP.set(newPacket, FIELD_TIMESTAMP.get(packet));
		}
		return newPacket;
	}
}
