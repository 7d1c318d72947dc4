// Stand-in for the host: only what this plug-in calls.
package io.papermc.paper.network;

import io.netty.channel.Channel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.key.Key;

public final class ChannelInitializeListenerHolder {
    private static final Map<Key, ChannelInitializeListener> LISTENERS = new LinkedHashMap<>();

    public static void addListener(Key key, ChannelInitializeListener listener) {
        LISTENERS.put(key, listener);
    }

    public static void removeListener(Key key) {
        LISTENERS.remove(key);
    }

    /** The host calls this for each new channel once its pipeline is set up. */
    public static void callListeners(Channel channel) {
        List.copyOf(LISTENERS.values()).forEach(listener -> listener.afterInitChannel(channel));
    }
}
