// Stand-in for the host: only what this plug-in calls.
package org.bukkit.plugin;

import com.destroystokyo.paper.util.SneakyThrow;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class PluginManager {
    /** The plug-ins this host stands in for too. */
    private static final Set<String> HOST_PLUGINS = Set.of("CommandAPI");

    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, Boolean> permissionDefaults = new HashMap<>();

    public static Map<String, Object> description(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalStateException("No plugin.yml");
            }
            return new Yaml().load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads a plug-in jar (or classes folder) by its plugin.yml and calls onLoad. */
    public JavaPlugin loadPlugin(Path file) throws IOException, ReflectiveOperationException {
        var loader = new URLClassLoader(new URL[]{file.toUri().toURL()}, getClass().getClassLoader());
        var description = description(loader);
        for (Object dependency : (List<?>) description.getOrDefault("depend", List.of())) {
            if (!HOST_PLUGINS.contains(dependency)) {
                throw new IllegalStateException("Unknown dependency " + dependency);
            }
        }
        if (description.get("permissions") instanceof Map<?, ?> permissions) {
            // Only a YAML boolean true counts as a default grant; op, not op and string values
            // give false, unlike Bukkit, which grants op and not-op defaults by the player's
            // operator status.
            permissions.forEach((name, node) -> permissionDefaults.put((String) name,
                    node instanceof Map<?, ?> map && Boolean.TRUE.equals(map.get("default"))));
        }
        var plugin = Class.forName((String) description.get("main"), true, loader)
                .asSubclass(JavaPlugin.class).getConstructor().newInstance();
        plugins.add(plugin);
        plugin.onLoad();
        return plugin;
    }

    public void enablePlugins() {
        plugins.forEach(JavaPlugin::onEnable);
    }

    /** Calls onDisable, then drops the plug-in's listeners and services. */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        handlers.removeIf(handler -> handler.plugin() == plugin);
        MinecraftServer.getServer().servicesManager.unregisterAll(plugin);
        plugins.remove(plugin);
    }

    public void disablePlugins() {
        List.copyOf(plugins).forEach(this::disablePlugin);
    }

    public boolean isPermissionDefault(String name) {
        return permissionDefaults.getOrDefault(name, false);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (var method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                // Priority and ignoreCancelled are not read; handlers run in registration order.
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    public void callEvent(Event event) {
        for (var handler : List.copyOf(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    // A handler's exception reaches the caller here, unlike Bukkit, which logs it
                    // and goes on to the next handler.
                    SneakyThrow.sneaky(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
