// Stand-in for the host: only what this plug-in calls.
package net.minecraft.world.level.saveddata.maps;

import java.util.Optional;

public record MapDecoration(String type, byte x, byte y, byte rot, Optional<String> name) {
}
