// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
    private final String name;

    EntityDataSerializer(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
