/*
 * Registers /flipx and /flipz. Each toggles the sender's stored flip setting for one axis and
 * rebuilds their config through ConfigStorage. Both commands share one 30-second cooldown per
 * player.
 */
package dev.ixvatec.permixta.paper;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.Ticker;

import dev.jorel.commandapi.CommandAPI;
import dev.jorel.commandapi.CommandAPIBukkit;
import dev.jorel.commandapi.CommandTree;
import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.jspecify.annotations.NullMarked;

@NullMarked
public class FlipCommand {
    /**
     * A UUID key being present means the player is on cooldown; the Boolean value is only a
     * marker, and entries expire 30 seconds after being written.
     */
    private final Cache<UUID, Boolean> lastFlip;
    private final ConfigStorage storage;

    public FlipCommand(ConfigStorage storage) {
        this.lastFlip = Caffeine.newBuilder()
                .expireAfterWrite(30, TimeUnit.SECONDS)
                .ticker(Ticker.systemTicker())
                .build();
        this.storage = storage;
    }

    /**
     * Only a successful check writes the entry, so rejected attempts do not extend the cooldown
     * and the window starts at the last accepted flip.
     */
    private void checkCooldown(Player player) throws WrapperCommandSyntaxException {
        var cooldown = this.lastFlip.getIfPresent(player.getUniqueId());
        if (cooldown != null) {
            throw CommandAPIBukkit.failWithAdventureComponent(Component.translatable("permixta.command.cooldown"));
        }
        this.lastFlip.put(player.getUniqueId(), true);
    }

    public void register() {
        new CommandTree("flipx")
                .withPermission("permixta.command.flipx")
                .executesPlayer((player, args) -> {
                    // Runs before the toggle, so a rejected call changes nothing.
                    checkCooldown(player);
                    // The setting must be written before updateConfig, which rebuilds the config
                    // from it; with default flipX true, toggling the setting from false to true
                    // makes the effective flipX false.
                    player.setSetting(ConfigStorage.SETTING_FLIP_X, !player.getSetting(ConfigStorage.SETTING_FLIP_X, boolean.class, false));
                    storage.updateConfig(player);
                }).register();
        new CommandTree("flipz")
                .withPermission("permixta.command.flipz")
                .executesPlayer((player, args) -> {
                    checkCooldown(player);
                    player.setSetting(ConfigStorage.SETTING_FLIP_Z, !player.getSetting(ConfigStorage.SETTING_FLIP_Z, boolean.class, false));
                    storage.updateConfig(player);
                }).register();
    }

    public void unregister() {
        CommandAPI.unregister("flipx");
        CommandAPI.unregister("flipz");
    }
}
