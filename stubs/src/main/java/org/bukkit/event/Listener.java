// Stand-in for the host: only what this plug-in calls.
package org.bukkit.event;

public interface Listener {
}
