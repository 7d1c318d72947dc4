/*
 * Rebuilds a clientbound respawn packet, passing its common spawn info through the converter's
 * mutateSpawnInfo.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundRespawnPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class RespawnTransformer extends PacketTransformer<ClientboundRespawnPacket, PermixtaConverter> {
    public RespawnTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundRespawnPacket transform(ClientboundRespawnPacket packet) {
        return new ClientboundRespawnPacket(
                this.conf.mutateSpawnInfo(packet.commonPlayerSpawnInfo()),
                packet.dataToKeep()
        );
    }
}
