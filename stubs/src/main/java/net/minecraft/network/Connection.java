// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network;

import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

import net.minecraft.network.protocol.Packet;

/** A client connection over an in-memory channel: what the client receives waits in its outbound queue. */
public class Connection {
    public final EmbeddedChannel channel = new EmbeddedChannel();

    public Connection() {
        // Pass-through stand-ins for the codec, under the real server's handler names.
        channel.pipeline()
                .addLast("decoder", new ChannelInboundHandlerAdapter())
                .addLast("encoder", new ChannelOutboundHandlerAdapter());
    }

    /** Tasks queued on the channel's event loop run first, as they would on a real one. */
    public void send(Packet<?> packet) {
        channel.runPendingTasks();
        channel.writeOutbound(packet);
    }
}
