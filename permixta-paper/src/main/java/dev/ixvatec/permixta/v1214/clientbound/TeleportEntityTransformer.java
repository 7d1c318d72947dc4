/*
 * Rebuilds outgoing entity teleport packets. The position, movement and rotation change goes
 * through the converter's mutatePosMovRot, while the entity id, the set of relative flags and the
 * on-ground flag stay as they were.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.world.entity.Relative;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class TeleportEntityTransformer extends PacketTransformer<ClientboundTeleportEntityPacket, PermixtaConverter> {
	public TeleportEntityTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ClientboundTeleportEntityPacket transform(ClientboundTeleportEntityPacket packet) {
		// The boolean given to mutatePosMovRot tells whether yaw is sent as a relative offset. It
		// is read from the Y_ROT entry of the same relatives set that is copied into the new
		// packet.
		return new ClientboundTeleportEntityPacket(
				packet.id(),
				conf.mutatePosMovRot(packet.change(), packet.relatives().contains(Relative.Y_ROT)),
				packet.relatives(),
				packet.onGround()
		);
	}
}
