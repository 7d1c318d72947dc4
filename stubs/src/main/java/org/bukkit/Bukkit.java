// Stand-in for the host: only what this plug-in calls.
package org.bukkit;

import net.minecraft.server.MinecraftServer;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {
    public static PluginManager getPluginManager() {
        return MinecraftServer.getServer().pluginManager;
    }

    public static ServicesManager getServicesManager() {
        return MinecraftServer.getServer().servicesManager;
    }
}
