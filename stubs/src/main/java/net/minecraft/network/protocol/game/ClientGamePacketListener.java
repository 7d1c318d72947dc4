// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
