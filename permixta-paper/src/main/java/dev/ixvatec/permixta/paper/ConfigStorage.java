/*
 * Keeps one flip config per player UUID, built by XOR-ing the player's stored flip-x and flip-z
 * settings with the server default, and serves it by channel, player or UUID. Entries are built on
 * first lookup and cached until updateConfig drops them. updateConfig runs in a fixed order: clear
 * the client view, rebuild the config, swap it on the player's channel, then resend the view.
 */
package dev.ixvatec.permixta.paper;

import com.destroystokyo.paper.util.SneakyThrow;

import de.tjcserver.base.instances.objects.TJCOfflinePlayer;

import dev.ixvatec.permixta.injection.InjectionManager;
import dev.ixvatec.permixta.util.ConfigProvider;
import dev.ixvatec.permixta.util.PermixtaConfig;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

import org.bukkit.entity.Player;
import org.jspecify.annotations.NullMarked;

@NullMarked
public class ConfigStorage implements ConfigProvider {
    public static final String SETTING_FLIP_X = "permixta.flip-x";
    public static final String SETTING_FLIP_Z = "permixta.flip-z";

    private final Map<UUID, PermixtaConfig> configs = new ConcurrentHashMap<>();
    private final PermixtaConfig defaultConfig;
    private final InjectionManager injection;

    public ConfigStorage(PermixtaConfig defaultConfig, InjectionManager injection) {
        this.defaultConfig = defaultConfig;
        this.injection = injection;
    }

    public void updateConfig(Player player) {
        try {
            PlayerRefreshHandler.unloadPlayer(player);
        } catch (Throwable e) {
            // SneakyThrow rethrows the Throwable unchecked, so a failed unload aborts before the
            // config is touched.
            SneakyThrow.sneaky(e);
        }

        // Dropping the entry makes getConfig rebuild from the current settings, so a just-toggled
        // setting takes effect.
        configs.remove(player.getUniqueId());
        var config = getConfig(player);
        var channel = InjectorEntrypoint.getChannel(player.getConnection());
        injection.replaceConfig(channel, config);

        try {
            PlayerRefreshHandler.refreshPlayer(player);
        } catch (Throwable e) {
            SneakyThrow.sneaky(e);
        }
    }

    @Override
    public PermixtaConfig getConfig(Channel channel) {
        // Matches by channel identity; a channel that belongs to no listed player gets the
        // default, which is not cached.
        for (var player : MinecraftServer.getServer().getPlayerList().players) {
            if (player.connection.connection.channel == channel) {
                return getConfig(player.getBukkitEntity());
            }
        }
        return this.defaultConfig;
    }

    public PermixtaConfig getConfig(Player player) {
        return configs.computeIfAbsent(player.getUniqueId(), $ -> this.loadConfig(player));
    }

    @Override
    public PermixtaConfig getConfig(UUID playerId) {
        // If the offline lookup finds nobody, the default is cached under this UUID until
        // updateConfig removes it.
        return configs.computeIfAbsent(playerId, this::loadConfig);
    }

    private PermixtaConfig loadConfig(Player player) {
        // Settings are relative to the default: false keeps it and true inverts it, so default
        // flipX true with setting true gives flipX false.
        return new PermixtaConfig(
                player.getSetting(SETTING_FLIP_X, boolean.class, false) ^ defaultConfig.isFlipX(),
                player.getSetting(SETTING_FLIP_Z, boolean.class, false) ^ defaultConfig.isFlipZ()
        );
    }

    private PermixtaConfig loadConfig(UUID playerId) {
        var player = TJCOfflinePlayer.getPlayer(playerId);
        return player != null ? loadConfig(player) : defaultConfig;
    }

    private PermixtaConfig loadConfig(TJCOfflinePlayer player) {
        return new PermixtaConfig(
                player.getSetting(SETTING_FLIP_X, boolean.class, false) ^ defaultConfig.isFlipX(),
                player.getSetting(SETTING_FLIP_Z, boolean.class, false) ^ defaultConfig.isFlipZ()
        );
    }
}
