// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }
}
