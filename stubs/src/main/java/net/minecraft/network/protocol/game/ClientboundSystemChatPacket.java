// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.kyori.adventure.text.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<ClientGamePacketListener> {
}
