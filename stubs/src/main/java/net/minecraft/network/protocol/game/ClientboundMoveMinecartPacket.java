// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.protocol.Packet;

/**
 * The step type lives in another package in each version (world.entity.vehicle in 1.21.4,
 * world.entity.vehicle.minecart in 1.21.11), so the list is typed by the caller.
 */
public final class ClientboundMoveMinecartPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final List<?> lerpSteps;

    public ClientboundMoveMinecartPacket(int entityId, List<?> lerpSteps) {
        this.entityId = entityId;
        this.lerpSteps = lerpSteps;
    }

    public int entityId() {
        return entityId;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> lerpSteps() {
        return (List<T>) lerpSteps;
    }
}
