// Stand-in for the host: only what this plug-in calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Objects;

public class NonNullList<E> extends ArrayList<E> {
    private NonNullList(int capacity) {
        super(capacity);
    }

    public static <E> NonNullList<E> createWithCapacity(int capacity) {
        return new NonNullList<>(capacity);
    }

    /**
     * Only this add rejects null here; the game's list also checks set and indexed add.
     */
    @Override
    public boolean add(E element) {
        return super.add(Objects.requireNonNull(element));
    }
}
