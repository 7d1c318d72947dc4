/*
 * Runs the plug-in end to end against an in-test server. Each test gets a fresh server in a
 * temporary directory, starts the plug-in from the compiled classes, connects players and drains
 * what their channels wrote. The tests cover the default config file, command registration and
 * removal, interceptor injection on channels opened before and after start, stored per-player flip
 * settings and their resend, permission and cooldown on the commands, the fail-move event, and the
 * ConfigProvider lookup by UUID and by channel.
 */
package dev.ixvatec.permixta.paper;

import de.tjcserver.base.instances.objects.TJCOfflinePlayer;

import dev.ixvatec.permixta.injection.InjectionManager;
import dev.ixvatec.permixta.util.ConfigProvider;

import io.netty.channel.embedded.EmbeddedChannel;
import io.papermc.paper.event.player.PlayerFailMoveEvent;
import io.papermc.paper.event.player.PlayerFailMoveEvent.FailReason;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundForgetLevelChunkPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The plug-in as the host runs it: loaded from target/classes by its plugin.yml. */
class PermixtaMainTest {
    /**
     * Relative to the working directory, so the main classes and their plugin.yml must be compiled
     * before these tests run.
     */
    private static final Path PLUGIN = Path.of("target/classes");
    /**
     * Both pipeline names the injector adds; the tests check that all of them are present after
     * start and that none are left after stop.
     */
    private static final List<String> INTERCEPTORS =
            List.of(InjectionManager.INBOUND_HANDLER_NAME, InjectionManager.OUTBOUND_HANDLER_NAME);

    /**
     * Fresh for each test, so each server writes its own plugins/Permixta/config.yml and no config
     * carries over.
     */
    @TempDir
    Path dir;
    MinecraftServer server;

    @BeforeEach
    void setUp() {
        // Start is left to each test, so a test can write the config file or connect a player
        // first.
        server = new MinecraftServer(dir);
    }

    @AfterEach
    void tearDown() {
        // Runs after each test, including the one that already stopped the server itself.
        server.stop();
    }

    /**
     * One test writes this file before start; the others read what start wrote.
     */
    private Path configFile() {
        return dir.resolve("plugins/Permixta/config.yml");
    }

    private ConfigProvider provider() {
        // Each test calls this only after start, once the plug-in has registered the service.
        return server.servicesManager.load(ConfigProvider.class);
    }

    /**
     * Reads outbound packets until readOutbound returns null; calling it without using the result
     * clears the join traffic before the step under test.
     */
    private static List<Object> received(ServerPlayer player) {
        var received = new ArrayList<>();
        for (Object packet; (packet = player.connection.connection.channel.readOutbound()) != null; ) {
            received.add(packet);
        }
        return received;
    }

    /**
     * Keeps only the packets of one type, in their order, cast to that type.
     */
    private static <T> List<T> only(List<Object> packets, Class<T> type) {
        return packets.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Stores the setting as true before the player connects, so the plug-in must pick it up at
     * join.
     */
    private static UUID playerWith(String setting) {
        var id = UUID.randomUUID();
        TJCOfflinePlayer.getOrCreate(id).setSetting(setting, true);
        return id;
    }

    @Test
    void startWritesConfigAndInjectsEveryChannelAndStopRemovesAll() throws Exception {
        // One player joins before start and one after, to show that injection covers existing
        // channels as well as new ones.
        var before = server.connect(UUID.randomUUID());
        server.start(PLUGIN);
        var after = server.connect(UUID.randomUUID());

        // With no file present, start writes both flags as true.
        assertEquals(Map.of("flip-x", true, "flip-z", true), new Yaml().load(Files.readString(configFile())));
        // A UUID with no stored settings gets the file defaults.
        assertEquals("PermixtaConfig[flipX,flipZ]", provider().getConfig(UUID.randomUUID()).toString());
        // Exactly the two commands are registered, by their lower-case names.
        assertEquals(Set.of("flipx", "flipz"), server.commands.keySet());
        for (var player : List.of(before, after)) {
            assertTrue(player.connection.connection.channel.pipeline().names().containsAll(INTERCEPTORS));
        }

        // Stopping mid-test: the commands go away and neither interceptor is left on either
        // pipeline.
        server.stop();
        assertTrue(server.commands.isEmpty());
        for (var player : List.of(before, after)) {
            assertFalse(player.connection.connection.channel.pipeline().names().stream().anyMatch(INTERCEPTORS::contains));
        }
    }

    @Test
    void configFileSettingOneFlagFalseIsKept() throws Exception {
        // The file holds only flip-x before start; the plug-in keeps its false value and adds the
        // missing flip-z as true.
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), "flip-x: false\n");
        server.start(PLUGIN);

        assertEquals(Map.of("flip-x", false, "flip-z", true), new Yaml().load(Files.readString(configFile())));
        assertEquals("PermixtaConfig[flipZ]", provider().getConfig(UUID.randomUUID()).toString());
    }

    @Test
    void flipxTogglesTheSettingAndResendsTheWorldMirroredTheNewWay() throws Exception {
        server.start(PLUGIN);
        var player = server.connect(UUID.randomUUID());
        // Discards the join packets so only the toggle's output is checked.
        received(player);

        server.runCommand(player, "flipx");
        var received = received(player);

        // After one toggle the stored setting reads true, while the player's view loses its X
        // flip.
        assertTrue(player.getBukkitEntity().getSetting(ConfigStorage.SETTING_FLIP_X, boolean.class, false));
        // Unloaded as the client had it (both axes flipped), resent with only Z flipped.
        assertEquals(Set.of(-2, -1, 0), only(received, ClientboundForgetLevelChunkPacket.class).stream()
                .map(packet -> packet.pos().x).collect(Collectors.toSet()));
        // The entities the client saw are removed in one packet before they are added again under
        // the new mirroring.
        assertEquals(1, only(received, ClientboundRemoveEntitiesPacket.class).size());
        var entity = only(received, ClientboundAddEntityPacket.class).getFirst();
        assertEquals(List.of(5.5, -9.25), List.of(entity.getX(), entity.getZ()));
        var chunks = only(received, ClientboundLevelChunkWithLightPacket.class);
        // The nine server chunks with x and z from -1 to 1: a flip maps chunk c to -c-1, so with
        // both axes flipped the forgotten x values were 0, -1 and -2; resent with only Z flipped,
        // x stays -1..1 and z becomes 0, -1 and -2.
        assertEquals(Set.of("-1,-2", "-1,-1", "-1,0", "0,-2", "0,-1", "0,0", "1,-2", "1,-1", "1,0"),
                chunks.stream().map(chunk -> chunk.getX() + "," + chunk.getZ()).collect(Collectors.toSet()));
    }

    @Test
    void flipIsRefusedWithoutPermissionAndWithinTheCooldown() throws Exception {
        server.start(PLUGIN);
        var player = server.connect(UUID.randomUUID());
        var bukkit = player.getBukkitEntity();
        // Without the permission the command answers as if it did not exist, and the setting stays
        // unset.
        bukkit.setPermission("permixta.command.flipx", false);
        received(player);

        server.runCommand(player, "flipx");
        assertEquals(List.of(new ClientboundSystemChatPacket(Component.translatable("command.unknown.command"), false)),
                received(player));
        assertFalse(bukkit.getSetting(ConfigStorage.SETTING_FLIP_X, boolean.class, false));

        // The first flipz goes through; the second, right after it, gets only the cooldown message
        // and leaves the setting as the first call set it.
        server.runCommand(player, "flipz");
        received(player);
        server.runCommand(player, "flipz");
        assertEquals(List.of(new ClientboundSystemChatPacket(Component.translatable("permixta.command.cooldown"), false)),
                received(player));
        assertTrue(bukkit.getSetting(ConfigStorage.SETTING_FLIP_Z, boolean.class, false));
    }

    @Test
    void storedSettingIsOnTheChannelBeforeTheFirstChunk() throws Exception {
        server.start(PLUGIN);
        // The setting is stored before the player connects, so the very first chunk must already
        // reflect it.
        var player = server.connect(playerWith(ConfigStorage.SETTING_FLIP_X));

        // Server chunk (-1, -1) with only Z flipped.
        var first = only(received(player), ClientboundLevelChunkWithLightPacket.class).getFirst();
        // X is unflipped and stays -1; z maps to -z-1, so -1 becomes 0.
        assertEquals(List.of(-1, 0), List.of(first.getX(), first.getZ()));
    }

    @Test
    void clippingIntoABlockIsAllowedOnlyForPlayersSeeingAMirroredWorld() throws Exception {
        server.start(PLUGIN);
        // A player with no stored settings sees both axes flipped.
        var mirrored = server.connect(UUID.randomUUID());
        // Both stored settings are set, so this player sees neither axis flipped.
        var unmirroredId = playerWith(ConfigStorage.SETTING_FLIP_X);
        TJCOfflinePlayer.getOrCreate(unmirroredId).setSetting(ConfigStorage.SETTING_FLIP_Z, true);
        var unmirrored = server.connect(unmirroredId);

        // Only the clipped-into-block reason is let through, and only for a player whose view is
        // mirrored.
        assertTrue(failMove(mirrored, FailReason.CLIPPED_INTO_BLOCK));
        assertFalse(failMove(unmirrored, FailReason.CLIPPED_INTO_BLOCK));
        assertFalse(failMove(mirrored, FailReason.MOVED_TOO_QUICKLY));
    }

    /**
     * Fires a fail-move event for the player and returns whether the listeners allowed the move.
     */
    private boolean failMove(ServerPlayer player, FailReason reason) {
        var event = new PlayerFailMoveEvent(player.getBukkitEntity(), reason);
        server.pluginManager.callEvent(event);
        return event.isAllowed();
    }

    @Test
    void configProviderGivesTheConfigByUuidAndByChannel() throws Exception {
        server.start(PLUGIN);
        var player = server.connect(UUID.randomUUID());
        var toggled = server.connect(UUID.randomUUID());
        // Toggles flip-x for one player before the lookups.
        server.runCommand(toggled, "flipx");

        // A stored flip-z setting alone turns flip-z off, since both default to on.
        assertEquals("PermixtaConfig[flipX]", provider().getConfig(playerWith(ConfigStorage.SETTING_FLIP_Z)).toString());
        assertEquals("PermixtaConfig[flipX,flipZ]",
                provider().getConfig(player.connection.connection.channel).toString());
        assertEquals("PermixtaConfig[flipZ]", provider().getConfig(toggled.connection.connection.channel).toString());
        // A channel with no player behind it falls back to the defaults.
        assertEquals("PermixtaConfig[flipX,flipZ]", provider().getConfig(new EmbeddedChannel()).toString());
    }
}
