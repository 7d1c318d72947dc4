// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public record ServerboundSetTestBlockPacket(BlockPos position, String mode, String message) implements Packet<ServerGamePacketListener> {
}
