// Stand-in for the host: only what this plug-in calls.
package io.papermc.paper.connection;

public interface PlayerCommonConnection {
}
