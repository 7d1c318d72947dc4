// Stand-in for the host: only what this plug-in calls.
package org.bukkit.plugin.java;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JavaPlugin implements Plugin {
    private final Path configFile;
    private final Logger logger;
    private @Nullable FileConfiguration config;

    /** Named by the plugin.yml its class loader holds; data in plugins/NAME of the server folder. */
    public JavaPlugin() {
        var name = (String) PluginManager.description(getClass().getClassLoader()).get("name");
        this.configFile = MinecraftServer.getServer().directory.resolve("plugins").resolve(name).resolve("config.yml");
        this.logger = LoggerFactory.getLogger(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Unlike Bukkit, the jar's own config.yml is not set as defaults.
            config = FileConfiguration.load(configFile);
        }
        return config;
    }

    public void saveConfig() {
        // A failed write throws, where Bukkit logs it.
        getConfig().save(configFile);
    }

    public Logger getSLF4JLogger() {
        return logger;
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
