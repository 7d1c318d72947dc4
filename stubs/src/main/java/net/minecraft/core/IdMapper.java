// Stand-in for the host: only what this plug-in calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Bijective id map: ids are handed out in the order of {@link #add}. */
public class IdMapper<T> {
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> ids = new IdentityHashMap<>();

    public void add(T value) {
        ids.put(value, byId.size());
        byId.add(value);
    }

    public T byIdOrThrow(int id) {
        if (id < 0 || id >= byId.size()) throw new IllegalArgumentException("No value with id " + id);
        return byId.get(id);
    }

    public int getIdOrThrow(T value) {
        Integer id = ids.get(value);
        if (id == null) throw new IllegalArgumentException("Can't find id for '" + value + "'");
        return id;
    }
}
