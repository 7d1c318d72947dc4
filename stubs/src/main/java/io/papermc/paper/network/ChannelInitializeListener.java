// Stand-in for the host: only what this plug-in calls.
package io.papermc.paper.network;

import io.netty.channel.Channel;

@FunctionalInterface
public interface ChannelInitializeListener {
    void afterInitChannel(Channel channel);
}
