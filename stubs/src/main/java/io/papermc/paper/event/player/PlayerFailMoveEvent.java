// Stand-in for the host: only what this plug-in calls.
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerFailMoveEvent extends Event {
    private final Player player;
    private final FailReason failReason;
    private boolean allowed;

    /**
     * Paper's constructor also takes the initial allowed flag, a log-warning flag and the from and
     * to locations; here allowed always starts false.
     */
    public PlayerFailMoveEvent(Player player, FailReason failReason) {
        this.player = player;
        this.failReason = failReason;
    }

    public Player getPlayer() {
        return player;
    }

    public FailReason getFailReason() {
        return failReason;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public enum FailReason {
        MOVED_TOO_QUICKLY,
        CLIPPED_INTO_BLOCK
    }
}
