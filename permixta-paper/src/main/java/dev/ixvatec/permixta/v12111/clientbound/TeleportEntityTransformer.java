/*
 * Rebuilds entity teleport packets, passing the position, movement and rotation change through
 * conf.mutatePosMovRot. The entity id, the set of relative flags and the on-ground state are
 * copied unchanged.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.world.entity.Relative;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class TeleportEntityTransformer
        extends PacketTransformer<ClientboundTeleportEntityPacket, PermixtaConverter> {

    public TeleportEntityTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundTeleportEntityPacket transform(ClientboundTeleportEntityPacket packet) {
        // The Y_ROT check tells the converter whether the yaw in the change is relative to the
        // entity's current yaw or is an absolute angle.
        return new ClientboundTeleportEntityPacket(packet.id(),
                conf.mutatePosMovRot(packet.change(),
                        packet.relatives().contains(Relative.Y_ROT)),
                packet.relatives(), packet.onGround());
    }
}
