// Stand-in for the host: only what this plug-in calls.
package net.minecraft.server.players;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    public final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
}
