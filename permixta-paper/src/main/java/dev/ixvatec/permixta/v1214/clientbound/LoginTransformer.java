/*
 * Rebuilds the clientbound login packet as a new instance, passing the common player spawn info
 * through conf.mutateSpawnInfo and reading every other value from the incoming packet.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundLoginPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class LoginTransformer extends PacketTransformer<ClientboundLoginPacket, PermixtaConverter> {
    public LoginTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    /**
     * Arguments follow the constructor's declared order, and chunkRadius and simulationDistance
     * are both ints, like the several booleans, so swapping two of them would still compile but
     * send the client wrong settings.
     */
    @Override
    public ClientboundLoginPacket transform(ClientboundLoginPacket packet) {
        // As in RespawnTransformer, only the spawn info is converted; every other field is copied.
        return new ClientboundLoginPacket(
                packet.playerId(),
                packet.hardcore(),
                packet.levels(),
                packet.maxPlayers(),
                packet.chunkRadius(),
                packet.simulationDistance(),
                packet.reducedDebugInfo(),
                packet.showDeathScreen(),
                packet.doLimitedCrafting(),
                conf.mutateSpawnInfo(packet.commonPlayerSpawnInfo()),
                packet.enforcesSecureChat()
        );
    }
}
