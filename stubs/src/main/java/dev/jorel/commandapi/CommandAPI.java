// Stand-in for the host: only what this plug-in calls.
package dev.jorel.commandapi;

import net.minecraft.server.MinecraftServer;

public final class CommandAPI {
    public static void unregister(String commandName) {
        MinecraftServer.getServer().commands.remove(commandName);
    }
}
