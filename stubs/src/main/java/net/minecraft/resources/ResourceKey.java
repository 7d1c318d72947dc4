// Stand-in for the host: only what this plug-in calls.
package net.minecraft.resources;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** Interned: the same registry and location always give the same instance. */
public final class ResourceKey<T> {
    private static final ConcurrentMap<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();

    private ResourceKey() {
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(String registry, String location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registry + " / " + location, $ -> new ResourceKey<>());
    }
}
