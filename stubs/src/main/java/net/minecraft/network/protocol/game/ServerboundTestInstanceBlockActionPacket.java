// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public record ServerboundTestInstanceBlockActionPacket(BlockPos pos, Action action, Object data)
        implements Packet<ServerGamePacketListener> {

    public enum Action {
    }
}
