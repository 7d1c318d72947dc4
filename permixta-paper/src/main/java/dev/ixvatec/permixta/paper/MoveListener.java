/*
 * Filters failed-move events twice before allowing one: first by fail reason, then by the player's
 * cached flip config.
 */
package dev.ixvatec.permixta.paper;

import io.papermc.paper.event.player.PlayerFailMoveEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.jspecify.annotations.NullMarked;

// Lets players with a non-empty flip config move into blocks without the move failing
@NullMarked
public class MoveListener implements Listener {
    private final ConfigStorage config;

    public MoveListener(ConfigStorage config) {
        this.config = config;
    }

    @EventHandler
    public void onMoveFail(PlayerFailMoveEvent event) {
        if (event.getFailReason() != PlayerFailMoveEvent.FailReason.CLIPPED_INTO_BLOCK) {
            return;
        }

        // An empty config gets no leniency; this lookup also builds and caches the player's config
        // if it is absent.
        if (config.getConfig(event.getPlayer()).isEmpty()) {
            return;
        }

        event.setAllowed(true);
    }
}
