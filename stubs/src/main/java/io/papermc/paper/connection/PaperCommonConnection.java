// Stand-in for the host: only what this plug-in calls.
package io.papermc.paper.connection;

import net.minecraft.server.network.ServerCommonPacketListenerImpl;

public class PaperCommonConnection implements PlayerCommonConnection {
    protected final ServerCommonPacketListenerImpl handle;

    public PaperCommonConnection(ServerCommonPacketListenerImpl handle) {
        this.handle = handle;
    }
}
