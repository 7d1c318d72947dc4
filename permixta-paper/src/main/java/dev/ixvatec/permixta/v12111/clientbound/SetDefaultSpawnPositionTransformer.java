/*
 * Rebuilds the default-spawn-position packet around newly built respawn data.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSetDefaultSpawnPositionPacket;
import net.minecraft.world.level.storage.LevelData;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetDefaultSpawnPositionTransformer extends PacketTransformer<ClientboundSetDefaultSpawnPositionPacket, PermixtaConverter> {
    public SetDefaultSpawnPositionTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetDefaultSpawnPositionPacket transform(ClientboundSetDefaultSpawnPositionPacket packet) {
        var respawnData = packet.respawnData();
        // The global position, which pairs a dimension with a block position, goes through
        // mutatePos, and the yaw goes through mutateYaw; the pitch is copied, as in the other
        // transformers here that convert only the horizontal heading.
        var newRespawnData = new LevelData.RespawnData(
            conf.mutatePos(respawnData.globalPos()),
            conf.mutateYaw(respawnData.yaw()),
            respawnData.pitch());
        return new ClientboundSetDefaultSpawnPositionPacket(newRespawnData);
    }
}
