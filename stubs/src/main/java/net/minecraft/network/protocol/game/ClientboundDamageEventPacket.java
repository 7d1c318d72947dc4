// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import java.util.Optional;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.Vec3;

public record ClientboundDamageEventPacket(int entityId, int sourceType, int sourceCauseId, int sourceDirectId, Optional<Vec3> sourcePosition) implements Packet<ClientGamePacketListener> {
}
