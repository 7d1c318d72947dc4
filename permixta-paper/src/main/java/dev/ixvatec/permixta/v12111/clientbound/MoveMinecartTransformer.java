/*
 * Rebuilds a minecart movement packet by mirroring each interpolation step. Each step's position
 * and movement vectors, and its yaw, go through the converter. The pitch, step weight and entity
 * id are copied unchanged.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundMoveMinecartPacket;
import net.minecraft.world.entity.vehicle.minecart.NewMinecartBehavior;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MoveMinecartTransformer extends PacketTransformer<ClientboundMoveMinecartPacket, PermixtaConverter> {
    public MoveMinecartTransformer(final TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundMoveMinecartPacket transform(final ClientboundMoveMinecartPacket packet) {
        // The converter's list helper applies mutateStep to each lerp step, and the resulting list
        // is what the new packet carries.
        final List<NewMinecartBehavior.MinecartStep> steps = conf.mutateList(packet.lerpSteps(), this::mutateStep);
        return new ClientboundMoveMinecartPacket(packet.entityId(), steps);
    }

    private NewMinecartBehavior.MinecartStep mutateStep(final NewMinecartBehavior.MinecartStep step) {
        return new NewMinecartBehavior.MinecartStep(
                conf.mutateVec(step.position()),
                conf.mutateVec(step.movement()),
                conf.mutateYaw(step.yRot()),
                step.xRot(),
                step.weight()
        );
    }
}
