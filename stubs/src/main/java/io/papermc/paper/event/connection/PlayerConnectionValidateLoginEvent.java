// Stand-in for the host: only what this plug-in calls.
package io.papermc.paper.event.connection;

import io.papermc.paper.connection.PlayerCommonConnection;

import org.bukkit.event.Event;

/**
 * Paper's event also lets a listener refuse the login with a kick message; this one only holds the
 * connection.
 */
public class PlayerConnectionValidateLoginEvent extends Event {
    private final PlayerCommonConnection connection;

    public PlayerConnectionValidateLoginEvent(PlayerCommonConnection connection) {
        this.connection = connection;
    }

    public PlayerCommonConnection getConnection() {
        return connection;
    }
}
