// Stand-in for the host: only what this plug-in calls.
package ca.spottedleaf.moonrise.patches.chunk_system.player;

import ca.spottedleaf.moonrise.common.util.CoordinateUtils;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundForgetLevelChunkPacket;
import net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

public final class RegionizedPlayerChunkLoader {
    /**
     * Fixed at 1 here, so update sends the 3 by 3 chunks around the player's chunk at once;
     * Moonrise's loader takes its distance from server and player settings instead.
     */
    public static final int VIEW_DISTANCE = 1;

    public static final class PlayerChunkLoaderData {
        private boolean canGenerateChunks = true;
        private final ServerPlayer player;
        private final LongOpenHashSet sentChunks = new LongOpenHashSet();

        public PlayerChunkLoaderData(ServerPlayer player) {
            this.player = player;
        }

        public LongOpenHashSet getSentChunksRaw() {
            return sentChunks;
        }

        /** On join: centre the client's chunk cache on the player and send the chunks in view. */
        public void add() {
            var pos = player.chunkPosition();
            player.connection.send(updateClientChunkCenter(pos.x, pos.z));
            update();
        }

        private Packet<?> updateClientChunkCenter(int chunkX, int chunkZ) {
            return new ClientboundSetChunkCacheCenterPacket(chunkX, chunkZ);
        }

        private void sendUnloadChunk(int chunkX, int chunkZ) {
            if (sentChunks.remove(CoordinateUtils.getChunkKey(chunkX, chunkZ))) {
                player.connection.send(new ClientboundForgetLevelChunkPacket(new ChunkPos(chunkX, chunkZ)));
            }
        }

        /** Sends every chunk in view that the client does not have yet. */
        private void update() {
            var centre = player.chunkPosition();
            for (int x = centre.x - VIEW_DISTANCE; x <= centre.x + VIEW_DISTANCE; x++) {
                for (int z = centre.z - VIEW_DISTANCE; z <= centre.z + VIEW_DISTANCE; z++) {
                    if (sentChunks.add(CoordinateUtils.getChunkKey(x, z))) {
                        player.connection.send(player.level().getChunkPacket(x, z));
                    }
                }
            }
        }
    }
}
