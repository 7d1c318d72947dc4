// Stand-in for the host: only what this plug-in calls.
package org.bukkit.craftbukkit.entity;

import de.tjcserver.base.instances.objects.TJCOfflinePlayer;

import io.papermc.paper.connection.PaperCommonConnection;
import io.papermc.paper.connection.PlayerCommonConnection;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    /** KEEP_ATTRIBUTES | KEEP_ENTITY_DATA */
    private static final byte KEEP_ALL_DATA = 3;

    private final ServerPlayer handle;
    private final Map<String, Boolean> permissions = new HashMap<>();

    public CraftPlayer(ServerPlayer handle) {
        this.handle = handle;
    }

    public ServerPlayer getHandle() {
        return handle;
    }

    @Override
    public UUID getUniqueId() {
        return handle.getUUID();
    }

    @Override
    public PlayerCommonConnection getConnection() {
        return new PaperCommonConnection(handle.connection);
    }

    @Override
    public <T> T getSetting(String key, Class<T> type, T def) {
        return TJCOfflinePlayer.getOrCreate(getUniqueId()).getSetting(key, type, def);
    }

    @Override
    public <T> void setSetting(String key, T value) {
        TJCOfflinePlayer.getOrCreate(getUniqueId()).setSetting(key, value);
    }

    /** Set for this player, else the default its plugin.yml gives. */
    @Override
    public boolean hasPermission(String name) {
        // Operator status plays no part here, unlike Bukkit, where an unset permission's default
        // can depend on whether the player is an operator.
        return permissions.getOrDefault(name, Bukkit.getPluginManager().isPermissionDefault(name));
    }

    public void setPermission(String name, boolean value) {
        permissions.put(name, value);
    }

    @Override
    public void sendMessage(Component message) {
        handle.connection.send(new ClientboundSystemChatPacket(message, false));
    }

    /** Sends the player's world state again: respawn in place, position, the entities around. */
    private void refreshPlayer() {
        handle.connection.send(new ClientboundRespawnPacket(handle.createCommonSpawnInfo(), KEEP_ALL_DATA));
        handle.sendPosition();
        for (var entity : handle.level().getEntities().getAll()) {
            entity.moonrise$getTrackedEntity().updatePlayer(handle);
        }
    }
}
