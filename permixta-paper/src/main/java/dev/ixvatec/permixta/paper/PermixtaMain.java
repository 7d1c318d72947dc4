/*
 * Runs the plugin lifecycle. onLoad reads the default flip config from config.yml, builds the
 * injection manager and the config store around it, and publishes the store as a ConfigProvider
 * service. onEnable injects into channels and registers the listeners and commands. onDisable
 * reverses the injection and the commands.
 */
package dev.ixvatec.permixta.paper;

import dev.ixvatec.permixta.injection.InjectionManager;
import dev.ixvatec.permixta.util.ConfigProvider;
import dev.ixvatec.permixta.util.PermixtaConfig;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.CraftRegistry;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public class PermixtaMain extends JavaPlugin {
    /**
     * Null until onLoad runs, hence the guards in onEnable and onDisable.
     */
    private @Nullable ConfigStorage config;
    private @Nullable InjectionManager injection;
    private @Nullable FlipCommand flipCommand;

    @Override
    public void onLoad() {
        var defaultConfig = loadConfig();
        injection = new InjectionManager(defaultConfig);
        config = new ConfigStorage(defaultConfig, injection);
        injection.setRegistryAccess(CraftRegistry.getMinecraftRegistry());

        // Registered as a service so other code can fetch this same ConfigStorage instance through
        // Bukkit's services manager.
        Bukkit.getServicesManager().register(ConfigProvider.class, config, this, ServicePriority.Normal);
    }

    @Override
    public void onEnable() {
        if (injection != null && config != null) {
            injection.inject();
            Bukkit.getPluginManager().registerEvents(new MoveListener(config), this);
            Bukkit.getPluginManager().registerEvents(new LoginListener(config, injection), this);
            flipCommand = new FlipCommand(config);
            flipCommand.register();
        }
    }

    @Override
    public void onDisable() {
        if (injection != null) {
            injection.uninject();
        }
        if (flipCommand != null) {
            flipCommand.unregister();
        }
    }

    private FileConfiguration loadBukkitConfig() {
        var config = getConfig();
        // With copyDefaults on, saveConfig writes any missing flip-x and flip-z keys to the file
        // with the value true and leaves existing values as they are.
        config.options().copyDefaults(true);
        config.addDefault("flip-x", true);
        config.addDefault("flip-z", true);
        saveConfig();
        return config;
    }

    private PermixtaConfig loadConfig() {
        var config = loadBukkitConfig();
        // The fallback of true only matters if a key is absent despite the defaults added above.
        var cfg = new PermixtaConfig(config.getBoolean("flip-x", true), config.getBoolean("flip-z", true));
        getSLF4JLogger().info("Loaded config {}", cfg);
        return cfg;
    }
}
