/*
 * Connects the injection manager to Paper networking by hooking channel initialization for new
 * connections and by injecting the channels of players already online. Uninject undoes both steps.
 * It also resolves a player's Netty channel from a Paper connection object, which the other
 * classes use.
 */
package dev.ixvatec.permixta.paper;

import dev.ixvatec.permixta.injection.InjectionManager;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;

import io.netty.channel.Channel;
import io.papermc.paper.connection.PaperCommonConnection;
import io.papermc.paper.connection.PlayerCommonConnection;
import io.papermc.paper.network.ChannelInitializeListenerHolder;

import net.kyori.adventure.key.Key;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class InjectorEntrypoint implements InjectionManager.Entrypoint {
    /**
     * Reflective reader for the packet listener handle inside a Paper connection, used by
     * getChannel.
     */
    static final FieldAccess<ServerCommonPacketListenerImpl> FIELD_PAPER_COMMON_CONNECTION_HANDLE = ReflectionUtil.getFieldAccess(PaperCommonConnection.class, ServerCommonPacketListenerImpl.class, 0);
    private static final Key INJECTOR_ID = Key.key("permixta", "injector");

    static Channel getChannel(PlayerCommonConnection connection) {
        var handle = FIELD_PAPER_COMMON_CONNECTION_HANDLE.get(connection);
        return handle.connection.channel;
    }

    @Override
    public void inject(InjectionManager manager) {
        // Keyed by INJECTOR_ID so that uninject can remove this same listener.
        ChannelInitializeListenerHolder.addListener(INJECTOR_ID, manager::inject);
        for (var player : MinecraftServer.getServer().getPlayerList().players) {
            var channel = player.connection.connection.channel;
            // Pipeline changes are posted to the channel's own event loop instead of running on
            // the calling thread.
            channel.eventLoop().execute(() -> manager.inject(channel));
        }
    }

    @Override
    public void uninject(InjectionManager manager) {
        ChannelInitializeListenerHolder.removeListener(INJECTOR_ID);
        for (var player : MinecraftServer.getServer().getPlayerList().players) {
            var channel = player.connection.connection.channel;
            channel.eventLoop().execute(() -> manager.uninject(channel));
        }
    }
}
