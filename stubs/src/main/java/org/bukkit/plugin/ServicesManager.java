// Stand-in for the host: only what this plug-in calls.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

public final class ServicesManager {
    private record Registration(Class<?> service, Object provider, Plugin plugin) {
    }

    private final List<Registration> registrations = new ArrayList<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // Priority is ignored; load gives the first registration, unlike Bukkit's highest-priority
        // provider.
        registrations.add(new Registration(service, provider, plugin));
    }

    public <T> @Nullable T load(Class<T> service) {
        for (var registration : registrations) {
            if (registration.service() == service) {
                return service.cast(registration.provider());
            }
        }
        return null;
    }

    public void unregisterAll(Plugin plugin) {
        registrations.removeIf(registration -> registration.plugin() == plugin);
    }
}
