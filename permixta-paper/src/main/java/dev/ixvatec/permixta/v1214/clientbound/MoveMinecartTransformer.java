/*
 * Rebuilds a minecart movement packet by passing each interpolation step through mutateStep with
 * the converter's mutateList, keeping the entity id.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundMoveMinecartPacket;
import net.minecraft.world.entity.vehicle.NewMinecartBehavior.MinecartStep;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MoveMinecartTransformer extends PacketTransformer<ClientboundMoveMinecartPacket, PermixtaConverter> {
	public MoveMinecartTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ClientboundMoveMinecartPacket transform(ClientboundMoveMinecartPacket packet) {
		List<MinecartStep> steps = conf.mutateList(packet.lerpSteps(), this::mutateStep);
		return new ClientboundMoveMinecartPacket(packet.entityId(), steps);
	}

	/**
	 * Position and movement vectors and the yaw go through the converter, while pitch and step
	 * weight are copied, so the interpolation timing is kept.
	 */
	private MinecartStep mutateStep(MinecartStep step) {
		return new MinecartStep(
				conf.mutateVec(step.position()),
				conf.mutateVec(step.movement()),
				conf.mutateYaw(step.yRot()),
				step.xRot(),
				step.weight()
		);
	}
}
