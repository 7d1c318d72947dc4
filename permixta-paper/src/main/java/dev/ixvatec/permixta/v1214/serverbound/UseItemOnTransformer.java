/*
 * Rebuilds incoming use-item-on-block packets. The hit location, face and block position go
 * through the converter, while the hand, sequence and the inside and world-border flags stay as
 * they were. The public constructor takes no timestamp, so when the packet class has a long field
 * its value is copied reflectively from the old packet to the new one.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.Util;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public class UseItemOnTransformer extends PacketTransformer<ServerboundUseItemOnPacket, PermixtaConverter> {
	/**
	 * This handle is resolved once. If no long field exists, the lookup's IllegalArgumentException
	 * is caught and the handle stays null, which makes the copy in transform a no-op.
	 */
	private static final @Nullable FieldAccess<Long> FIELD_TIMESTAMP = Util.make(() -> {
		try {
			return ReflectionUtil.getFieldAccess(ServerboundUseItemOnPacket.class, long.class, 0);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	});

	public UseItemOnTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundUseItemOnPacket transform(ServerboundUseItemOnPacket packet) {
		ServerboundUseItemOnPacket newPacket = new ServerboundUseItemOnPacket(
				packet.getHand(),
				this.mutateHit(packet.getHitResult()),
				packet.getSequence()
		);
		if (FIELD_TIMESTAMP != null) {
			FIELD_TIMESTAMP.set(newPacket, FIELD_TIMESTAMP.get(packet));
		}
		return newPacket;
	}

	/**
	 * Builds a new hit result rather than editing the received one. Location, direction and block
	 * position each go through their own converter method.
	 */
	private BlockHitResult mutateHit(BlockHitResult hit) {
		return new BlockHitResult(
				conf.mutateVec(hit.getLocation()),
				conf.mutateDirection(hit.getDirection()),
				conf.mutatePos(hit.getBlockPos()),
				hit.isInside(),
				hit.isWorldBorderHit()
		);
	}
}
