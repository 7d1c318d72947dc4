// Stand-in for the host: only what this plug-in calls.
package net.minecraft.server;

import ca.spottedleaf.moonrise.patches.chunk_system.player.RegionizedPlayerChunkLoader;

import com.destroystokyo.paper.profile.PlayerProfile;

import de.tjcserver.base.instances.objects.TJCOfflinePlayer;

import dev.jorel.commandapi.CommandTree;

import io.papermc.paper.connection.PaperPlayerConfigurationConnection;
import io.papermc.paper.event.connection.PlayerConnectionValidateLoginEvent;
import io.papermc.paper.network.ChannelInitializeListenerHolder;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.Vec3;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.jspecify.annotations.Nullable;

/** The server: its plug-ins, commands, one world and the players connected to it. */
public class MinecraftServer {
    private static @Nullable MinecraftServer server;

    public final Path directory;
    public final PluginManager pluginManager = new PluginManager();
    public final ServicesManager servicesManager = new ServicesManager();
    public final Map<String, CommandTree> commands = new HashMap<>();
    public final ServerLevel level = new ServerLevel();
    private final PlayerList playerList = new PlayerList();

    /** directory: the server folder; plug-ins keep their data in its plugins/ folder. */
    public MinecraftServer(Path directory) {
        this.directory = directory;
        server = this;
    }

    public static MinecraftServer getServer() {
        return Objects.requireNonNull(server, "no server");
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Loads each plug-in by its plugin.yml (onLoad), then enables them all. */
    public void start(Path... pluginFiles) throws IOException, ReflectiveOperationException {
        for (var file : pluginFiles) {
            pluginManager.loadPlugin(file);
        }
        pluginManager.enablePlugins();
        runPendingTasks();
    }

    public void stop() {
        pluginManager.disablePlugins();
        runPendingTasks();
    }

    /**
     * A client connects: its channel is set up, the login validated (while the connection is in
     * configuration), then in play it gets the login, its position, the chunks in view and the
     * entities.
     */
    public ServerPlayer connect(UUID id) {
        var connection = new Connection();
        ChannelInitializeListenerHolder.callListeners(connection.channel);
        // The base plug-in knows the player from here on.
        TJCOfflinePlayer.getOrCreate(id);
        pluginManager.callEvent(new PlayerConnectionValidateLoginEvent(new PaperPlayerConfigurationConnection(
                new ServerCommonPacketListenerImpl(connection), new PlayerProfile(id))));

        var player = new ServerPlayer(level, id, new Vec3(8.5, 1, 8.5), 0);
        player.connection = new ServerGamePacketListenerImpl(connection);
        playerList.players.add(player);
        int viewDistance = RegionizedPlayerChunkLoader.VIEW_DISTANCE;
        player.connection.send(new ClientboundLoginPacket(player.getId(), false, Set.of(level.dimension()), 20,
                viewDistance, viewDistance, false, true, false, player.createCommonSpawnInfo(), false));
        player.sendPosition();
        player.moonrise$getChunkLoader().add();
        for (var entity : level.getEntities().getAll()) {
            entity.moonrise$getTrackedEntity().updatePlayer(player);
        }
        runPendingTasks();
        return player;
    }

    /** Runs a command line (without the slash) as the player. */
    public void runCommand(ServerPlayer player, String line) {
        var args = line.split(" ");
        var command = commands.get(args[0]);
        if (command == null) {
            player.getBukkitEntity().sendMessage(Component.translatable("command.unknown.command"));
        } else {
            command.execute(player.getBukkitEntity(), Arrays.copyOfRange(args, 1, args.length));
        }
        runPendingTasks();
    }

    /** Runs what is queued on each player's event loop and rethrows what failed there. */
    private void runPendingTasks() {
        for (var player : playerList.players) {
            player.connection.connection.channel.runPendingTasks();
            player.connection.connection.channel.checkException();
        }
    }
}
