/*
 * Resends a player's world view so it is redrawn under a new flip config. unloadPlayer tells the
 * client to drop every sent chunk and tracked entity, and refreshPlayer rebuilds the view and
 * restarts chunk sending. Server internals are reached through method handles and field accessors
 * resolved once when the class loads. Both methods throw Throwable, which ConfigStorage rethrows
 * unchecked, and they run in that order around a config swap.
 */
package dev.ixvatec.permixta.paper;

import ca.spottedleaf.moonrise.common.util.CoordinateUtils;
import ca.spottedleaf.moonrise.patches.chunk_system.player.RegionizedPlayerChunkLoader;

import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodType;
import java.util.List;

import net.minecraft.network.protocol.Packet;

import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.jspecify.annotations.NullMarked;

@NullMarked
final class PlayerRefreshHandler {
    private static final MethodHandle CRAFT_PLAYER_REFRESH_PLAYER = ReflectionUtil.getMethod(
            CraftPlayer.class,
            "refreshPlayer",
            MethodType.methodType(void.class)
    );
    private static final MethodHandle PLAYER_CHUNK_LOADER_SEND_UNLOAD_CHUNK = ReflectionUtil.getMethod(
            RegionizedPlayerChunkLoader.PlayerChunkLoaderData.class,
            "sendUnloadChunk",
            MethodType.methodType(void.class, int.class, int.class)
    );
    private static final FieldAccess<Boolean> FIELD_PLAYER_CHUNK_LOADER_CAN_GENERATE_CHUNKS = ReflectionUtil.getFieldAccess(
            RegionizedPlayerChunkLoader.PlayerChunkLoaderData.class,
            boolean.class,
            0
    );
    private static final MethodHandle PLAYER_CHUNK_LOADER_UPDATE_CLIENT_CHUNK_CENTER = ReflectionUtil.getMethod(
            RegionizedPlayerChunkLoader.PlayerChunkLoaderData.class,
            "updateClientChunkCenter",
            MethodType.methodType(Packet.class, int.class, int.class)
    );
    private static final MethodHandle PLAYER_CHUNK_LOADER_UPDATE = ReflectionUtil.getMethod(
            RegionizedPlayerChunkLoader.PlayerChunkLoaderData.class,
            "update",
            MethodType.methodType(void.class)
    );

    private PlayerRefreshHandler() {
    }

    public static void unloadPlayer(Player player) throws Throwable {
        try {
            var bvd = ((CraftPlayer) player).getHandle().toad$bvd;
            if (bvd != null) {
                bvd.timeout(false);
            }
        } catch (Throwable ignored) {
            // the BVD hook is optional; any failure here is ignored
        }

        var mcPlayer = ((CraftPlayer) player).getHandle();
        var chunkLoader = mcPlayer.moonrise$getChunkLoader();
        // Iterates a copy so the loop is unaffected if sending an unload changes the sent-chunk
        // set; each entry is a packed chunk key split into x and z.
        for (var boxedChunk : List.copyOf(chunkLoader.getSentChunksRaw())) {
            var chunk = (long) boxedChunk;
            PLAYER_CHUNK_LOADER_SEND_UNLOAD_CHUNK.invoke(chunkLoader, CoordinateUtils.getChunkX(chunk), CoordinateUtils.getChunkZ(chunk));
        }
        // Removes the player from each entity's tracker in the player's level, so tracking of
        // those entities starts over.
        for (var entity : mcPlayer.level().getEntities().getAll()) {
            entity.moonrise$getTrackedEntity().removePlayer(mcPlayer);
        }
    }

    public static void refreshPlayer(Player player) throws Throwable {
        CRAFT_PLAYER_REFRESH_PLAYER.invoke(player);

        var mcPlayer = ((CraftPlayer) player).getHandle();
        var chunkLoader = mcPlayer.moonrise$getChunkLoader();

        // Sends the chunk-center packet built for the player's current chunk position.
        mcPlayer.connection.send(
                (Packet<?>) PLAYER_CHUNK_LOADER_UPDATE_CLIENT_CHUNK_CENTER.invoke(
                        chunkLoader,
                        mcPlayer.chunkPosition().x,
                        mcPlayer.chunkPosition().z
                )
        );

        // The generation flag is inverted around update() and then inverted back, so only update()
        // sees the flipped value and the field ends as it started.
        FIELD_PLAYER_CHUNK_LOADER_CAN_GENERATE_CHUNKS.set(chunkLoader, !FIELD_PLAYER_CHUNK_LOADER_CAN_GENERATE_CHUNKS.get(chunkLoader));
        PLAYER_CHUNK_LOADER_UPDATE.invoke(chunkLoader);
        FIELD_PLAYER_CHUNK_LOADER_CAN_GENERATE_CHUNKS.set(chunkLoader, !FIELD_PLAYER_CHUNK_LOADER_CAN_GENERATE_CHUNKS.get(chunkLoader));
    }
}
