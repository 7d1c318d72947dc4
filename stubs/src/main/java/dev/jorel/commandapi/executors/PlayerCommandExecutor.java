// Stand-in for the host: only what this plug-in calls.
package dev.jorel.commandapi.executors;

import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;

import org.bukkit.entity.Player;

@FunctionalInterface
public interface PlayerCommandExecutor {
    void run(Player player, String[] args) throws WrapperCommandSyntaxException;
}
