// Stand-in for the host: only what this plug-in calls.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.world.entity.Entity;

public class ChunkMap {
    /** Which players' clients know the entity. */
    public static class TrackedEntity {
        private final Entity entity;
        private final Set<ServerPlayer> seenBy = new HashSet<>();

        public TrackedEntity(Entity entity) {
            this.entity = entity;
        }

        /** The world is tiny: every entity is in range of every player. */
        public void updatePlayer(ServerPlayer player) {
            if (player != entity && seenBy.add(player)) {
                player.connection.send(entity.getAddEntityPacket());
            }
        }

        public void removePlayer(ServerPlayer player) {
            if (seenBy.remove(player)) {
                player.connection.send(new ClientboundRemoveEntitiesPacket(entity.getId()));
            }
        }
    }
}
