// Stand-in for the host: only what this plug-in calls.
package io.papermc.paper.connection;

import com.destroystokyo.paper.profile.PlayerProfile;

import net.minecraft.server.network.ServerCommonPacketListenerImpl;

public class PaperPlayerConfigurationConnection extends PaperCommonConnection implements PlayerConfigurationConnection {
    private final PlayerProfile profile;

    public PaperPlayerConfigurationConnection(ServerCommonPacketListenerImpl handle, PlayerProfile profile) {
        super(handle);
        this.profile = profile;
    }

    @Override
    public PlayerProfile getProfile() {
        return profile;
    }
}
