// Stand-in for the host: only what this plug-in calls.
package net.minecraft.core.component;

import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;
import java.util.Optional;

/** Components as a patch over an item without defaults: present value = set, empty = removed. */
public final class PatchedDataComponentMap implements DataComponentMap {
    private final Reference2ObjectMap<DataComponentType<?>, Optional<?>> patch;

    public PatchedDataComponentMap() {
        this(new Reference2ObjectOpenHashMap<>());
    }

    private PatchedDataComponentMap(Reference2ObjectMap<DataComponentType<?>, Optional<?>> patch) {
        this.patch = patch;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> value = patch.get(type);
        return value == null ? null : (T) value.orElse(null);
    }

    /**
     * Returns nothing here and keeps a null value as an empty entry; the game returns the previous
     * value and drops the entry when the value equals the prototype's.
     */
    public <T> void set(DataComponentType<? super T> type, T value) {
        patch.put(type, Optional.ofNullable(value));
    }

    @Override
    public boolean isEmpty() {
        return patch.values().stream().noneMatch(Optional::isPresent);
    }

    public PatchedDataComponentMap copy() {
        return new PatchedDataComponentMap(new Reference2ObjectOpenHashMap<>(patch));
    }
}
