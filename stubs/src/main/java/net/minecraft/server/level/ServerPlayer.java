// Stand-in for the host: only what this plug-in calls.
package net.minecraft.server.level;

import ca.spottedleaf.moonrise.patches.chunk_system.player.RegionizedPlayerChunkLoader;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.CommonPlayerSpawnInfo;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PositionMoveRotation;
import net.minecraft.world.phys.Vec3;

import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.jspecify.annotations.Nullable;

public class ServerPlayer extends Entity {
    public ServerGamePacketListenerImpl connection;
    /** The fork's hook on this player; none here. */
    public @Nullable Hook toad$bvd;
    private final RegionizedPlayerChunkLoader.PlayerChunkLoaderData chunkLoader =
            new RegionizedPlayerChunkLoader.PlayerChunkLoaderData(this);
    private final CraftPlayer bukkitEntity = new CraftPlayer(this);
    private int teleportId;

    public ServerPlayer(ServerLevel level, UUID uuid, Vec3 position, float yRot) {
        super(EntityType.PLAYER, level, uuid, position, yRot, 0);
    }

    public RegionizedPlayerChunkLoader.PlayerChunkLoaderData moonrise$getChunkLoader() {
        return chunkLoader;
    }

    public CraftPlayer getBukkitEntity() {
        return bukkitEntity;
    }

    public CommonPlayerSpawnInfo createCommonSpawnInfo() {
        // Apart from the dimension key, every field is a fixed value here; the real player fills
        // them from its level and game mode.
        return new CommonPlayerSpawnInfo(0, level().dimension(), 0, 1, -1, false, true, Optional.empty(), 0, 1);
    }

    public void sendPosition() {
        connection.send(new ClientboundPlayerPositionPacket(++teleportId,
                new PositionMoveRotation(position, new Vec3(0, 0, 0), yRot, 0), Set.of()));
    }

    public interface Hook {
        void timeout(boolean timeout);
    }
}
