// Stand-in for the host: only what this plug-in calls.
package io.papermc.paper.connection;

import com.destroystokyo.paper.profile.PlayerProfile;

public interface PlayerConfigurationConnection extends PlayerCommonConnection {
    PlayerProfile getProfile();
}
