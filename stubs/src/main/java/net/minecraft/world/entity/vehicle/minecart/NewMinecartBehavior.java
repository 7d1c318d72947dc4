// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.phys.Vec3;

public class NewMinecartBehavior {
    public record MinecartStep(Vec3 position, Vec3 movement, float yRot, float xRot, float weight) {
    }
}
