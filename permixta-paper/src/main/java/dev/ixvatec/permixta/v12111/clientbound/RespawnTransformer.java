/*
 * Rebuilds the respawn packet. The common spawn info goes through the converter's mutateSpawnInfo,
 * and the data-to-keep value is copied unchanged, so the respawn details are converted the same
 * way as in the other clientbound packets here.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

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
            conf.mutateSpawnInfo(packet.commonPlayerSpawnInfo()),
            packet.dataToKeep());
    }
}
