// Stand-in for the host: only what this plug-in calls.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String name;

    DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
