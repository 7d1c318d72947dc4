/*
 * Pushes the connecting player's stored flip config onto their channel at login validation,
 * looking it up by profile UUID through the UUID path of ConfigStorage.
 */
package dev.ixvatec.permixta.paper;

import dev.ixvatec.permixta.injection.InjectionManager;

import io.papermc.paper.connection.PlayerConfigurationConnection;
import io.papermc.paper.event.connection.PlayerConnectionValidateLoginEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.jspecify.annotations.NullMarked;

@NullMarked
public class LoginListener implements Listener {
    private final ConfigStorage config;
    private final InjectionManager injection;

    public LoginListener(ConfigStorage config, InjectionManager injection) {
        this.config = config;
        this.injection = injection;
    }

    @EventHandler
    public void onLogin(PlayerConnectionValidateLoginEvent event) {
        // Only configuration-phase connections are handled here; other connection types are
        // ignored.
        if (event.getConnection() instanceof PlayerConfigurationConnection connection) {
            var playerId = connection.getProfile().getId();
            // Without a UUID no config is looked up, and the channel keeps whatever config it
            // already had.
            if (playerId == null) return;
            var config = this.config.getConfig(playerId);
            injection.replaceConfig(InjectorEntrypoint.getChannel(connection), config);
        }
    }
}
