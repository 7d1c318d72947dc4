// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.entity;

@FunctionalInterface
public interface LevelEntityGetter<T> {
    Iterable<T> getAll();
}
