// Stand-in for the host: only what this plug-in calls.
package dev.jorel.commandapi;

import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;
import dev.jorel.commandapi.executors.PlayerCommandExecutor;

import net.kyori.adventure.text.Component;
import net.minecraft.server.MinecraftServer;

import org.bukkit.entity.Player;
import org.jspecify.annotations.Nullable;

public class CommandTree {
    private final String name;
    private @Nullable String permission;
    private @Nullable PlayerCommandExecutor executor;

    public CommandTree(String name) {
        this.name = name;
    }

    public CommandTree withPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public CommandTree executesPlayer(PlayerCommandExecutor executor) {
        this.executor = executor;
        return this;
    }

    /**
     * Here registration only stores this tree under its name in the server's command map, whereas
     * CommandAPI builds a Brigadier command from the tree and registers that.
     */
    public void register() {
        MinecraftServer.getServer().commands.put(name, this);
    }

    /** Host side: a player lacking the permission does not see the command; a failure is sent to him. */
    public void execute(Player player, String[] args) {
        if (executor == null || permission != null && !player.hasPermission(permission)) {
            player.sendMessage(Component.translatable("command.unknown.command"));
            return;
        }
        try {
            executor.run(player, args);
        } catch (WrapperCommandSyntaxException e) {
            player.sendMessage(e.getComponent());
        }
    }
}
