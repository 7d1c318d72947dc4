// Stand-in for the host: only what this plug-in calls.
package de.tjcserver.base.instances.objects;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jspecify.annotations.Nullable;

/** The base plug-in's player record: settings per UUID, kept for the JVM's life like its database. */
public final class TJCOfflinePlayer {
    private static final Map<UUID, Map<String, Object>> SETTINGS = new ConcurrentHashMap<>();

    private final Map<String, Object> settings;

    private TJCOfflinePlayer(Map<String, Object> settings) {
        this.settings = settings;
    }

    /** Null for a player never seen. */
    public static @Nullable TJCOfflinePlayer getPlayer(UUID id) {
        var settings = SETTINGS.get(id);
        return settings != null ? new TJCOfflinePlayer(settings) : null;
    }

    /** The host calls this when a player connects. */
    public static TJCOfflinePlayer getOrCreate(UUID id) {
        return new TJCOfflinePlayer(SETTINGS.computeIfAbsent(id, $ -> new ConcurrentHashMap<>()));
    }

    @SuppressWarnings("unchecked")
    public <T> T getSetting(String key, Class<T> type, T def) {
        return (T) settings.getOrDefault(key, def);
    }

    public <T> void setSetting(String key, T value) {
        settings.put(key, value);
    }
}
