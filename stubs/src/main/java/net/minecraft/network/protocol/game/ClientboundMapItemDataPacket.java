// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.Optional;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * mapId is a plain int here, where the game's record holds a MapId.
 */
public record ClientboundMapItemDataPacket(int mapId, byte scale, boolean locked, Optional<List<MapDecoration>> decorations,
        Optional<MapItemSavedData.MapPatch> colorPatch) implements Packet<ClientGamePacketListener> {
}
