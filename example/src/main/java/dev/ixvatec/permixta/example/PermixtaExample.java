/*
 * Runs a scripted session against a MinecraftServer that uses a temporary directory and the
 * plug-in jar named by the first argument. It prints each outbound packet beside what reached the
 * client, and each inbound packet as the server received it. A handler added at the end of every
 * channel's pipeline records server writes in SENT. show then drains the player's channel and
 * pairs each received message with the oldest recorded send. The steps run in a fixed order, so
 * each show call lists only the packets caused by the step just before it.
 */
package dev.ixvatec.permixta.example;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.papermc.paper.network.ChannelInitializeListenerHolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.TranslatableComponent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundForgetLevelChunkPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

/**
 * Starts the stand-in server with the plug-in jar given as argument, lets one player join and play
 * a short session, and prints each packet as the server sent it and as the client got it.
 */
public final class PermixtaExample {
    /**
     * Filled by the pipeline handler and polled by show in FIFO order; ArrayDeque is not
     * thread-safe, so both sides are expected to run on one thread.
     */
    private static final Queue<Object> SENT = new ArrayDeque<>();

    public static void main(String[] args) throws Exception {
        // At the pipeline's end: sees the server's packets before the plug-in mirrors them, and
        // the client's after the plug-in mirrored them back.
        ChannelInitializeListenerHolder.addListener(Key.key("example", "log"), channel ->
                channel.pipeline().addLast(new ChannelDuplexHandler() {
                    @Override
                    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
                        SENT.add(msg);
                        ctx.write(msg, promise);
                    }

                    @Override
                    public void channelRead(ChannelHandlerContext ctx, Object msg) {
                        // The message is only printed and is not passed on through ctx, so no
                        // later handler receives it.
                        System.out.printf("  %-44s <- server got%n", describe(msg));
                    }
                }));
        // Files.createTempDirectory makes a new empty directory, so each run starts with no world
        // data from a previous run.
        var server = new MinecraftServer(Files.createTempDirectory("permixta-server"));
        // args[0] must be given; without it the array access throws ArrayIndexOutOfBoundsException
        // before the server starts.
        server.start(Path.of(args[0]));

        var player = server.connect(UUID.randomUUID());
        show("join", player);
        // Placed after the join packets were drained, so the next show lists only the updates this
        // change causes.
        server.level.setBlock(new BlockPos(9, 1, 7), ServerLevel.EAST_STAIRS);
        show("block placed", player);
        var move = new ServerboundMovePlayerPacket.Pos(-10.5, 1, -8.5, true, false);
        System.out.printf("client move%n  client sent %-32s%n", describe(move));
        // Written as inbound on the player's channel, so it runs through the pipeline as if the
        // client had sent it, and reaches the logging handler last.
        player.connection.connection.channel.writeInbound(move);
        server.runCommand(player, "flipx");
        show("/flipx", player);
        server.runCommand(player, "flipx");
        show("/flipx again", player);
        Thread.sleep(30_000);
        server.runCommand(player, "flipz");
        show("/flipz, 30 s later", player);
        server.stop();
    }

    private static void show(String step, ServerPlayer player) {
        System.out.printf("%s%n  %-44s -> client got%n", step, "server sent");
        // Loops until readOutbound returns null, which means the outbound queue is empty. Each
        // received message is paired with the next SENT entry, which assumes one received message
        // per recorded send, in the same order.
        for (Object got; (got = player.connection.connection.channel.readOutbound()) != null; ) {
            System.out.printf("  %-44s -> %s%n", describe(SENT.poll()), describe(got));
        }
    }

    private static String describe(Object packet) {
        // A pattern switch with no case null throws NullPointerException for a null packet, for
        // example when SENT.poll() finds the queue empty.
        return switch (packet) {
            case ClientboundLevelChunkWithLightPacket p -> "chunk " + p.getX() + " " + p.getZ();
            case ClientboundForgetLevelChunkPacket p -> "forget chunk " + p.pos().x + " " + p.pos().z;
            case ClientboundSetChunkCacheCenterPacket p -> "chunk centre " + p.getX() + " " + p.getZ();
            case ClientboundPlayerPositionPacket p -> "position " + p.change().position() + " yaw " + p.change().yRot();
            case ClientboundBlockUpdatePacket p -> "block " + p.getPos() + " " + p.getBlockState();
            case ClientboundAddEntityPacket p -> "entity " + p.getX() + " " + p.getZ() + " "
                    + Block.BLOCK_STATE_REGISTRY.byIdOrThrow(p.getData());
            // The cast means a chat packet whose content is not a TranslatableComponent throws
            // ClassCastException.
            case ClientboundSystemChatPacket p -> "chat " + ((TranslatableComponent) p.content()).key();
            // getX(0) and getZ(0) return 0 when the packet carries no position.
            case ServerboundMovePlayerPacket p -> "move to " + p.getX(0) + " " + p.getZ(0);
            default -> packet.getClass().getSimpleName();
        };
    }
}
