/*
 * Rebuilds the default spawn position packet, converting its block position with mutatePos and its
 * angle with mutateYaw.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSetDefaultSpawnPositionPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetDefaultSpawnPositionTransformer extends PacketTransformer<ClientboundSetDefaultSpawnPositionPacket, PermixtaConverter> {
    public SetDefaultSpawnPositionTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetDefaultSpawnPositionPacket transform(ClientboundSetDefaultSpawnPositionPacket packet) {
        return new ClientboundSetDefaultSpawnPositionPacket(
                this.conf.mutatePos(packet.getPos()),
                this.conf.mutateYaw(packet.getAngle())
        );
    }
}
