// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

/** mode: SEQUENCE, AUTO or REDSTONE. */
public class ServerboundSetCommandBlockPacket implements Packet<ServerGamePacketListener> {
    private final BlockPos pos;
    private final String command;
    /**
     * A string here; the game's packet holds a command block mode enum.
     */
    private final String mode;
    private final boolean trackOutput;
    private final boolean conditional;
    private final boolean automatic;

    public ServerboundSetCommandBlockPacket(BlockPos pos, String command, String mode, boolean trackOutput,
                                            boolean conditional, boolean automatic) {
        this.pos = pos;
        this.command = command;
        this.mode = mode;
        this.trackOutput = trackOutput;
        this.conditional = conditional;
        this.automatic = automatic;
    }

    public BlockPos getPos() {
        return pos;
    }

    public String getCommand() {
        return command;
    }

    public String getMode() {
        return mode;
    }

    public boolean isTrackOutput() {
        return trackOutput;
    }

    public boolean isConditional() {
        return conditional;
    }

    public boolean isAutomatic() {
        return automatic;
    }
}
