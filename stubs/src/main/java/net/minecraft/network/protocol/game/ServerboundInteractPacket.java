// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

public class ServerboundInteractPacket implements Packet<ServerGamePacketListener> {
    private int entityId;
    private Action action;
    private boolean usingSecondaryAction;

    public boolean isUsingSecondaryAction() {
        return usingSecondaryAction;
    }

    public interface Action {
    }

    /** Interaction at a point on the entity, relative to its position. */
    public static class InteractionAtLocationAction implements Action {
        private InteractionHand hand;
        private Vec3 location;
    }
}
