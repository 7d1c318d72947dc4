// Stand-in for the host: only what this plug-in calls.
package org.bukkit.entity;

import io.papermc.paper.connection.PlayerCommonConnection;

import java.util.UUID;

import net.kyori.adventure.text.Component;

public interface Player {
    UUID getUniqueId();

    PlayerCommonConnection getConnection();

    /** Fork API: the player's persisted setting, or def if never set. */
    <T> T getSetting(String key, Class<T> type, T def);

    <T> void setSetting(String key, T value);

    boolean hasPermission(String name);

    void sendMessage(Component message);
}
