// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

/** positions[i] (x << 8 | z << 4 | y, section-relative) gets states[i]. */
public class ClientboundSectionBlocksUpdatePacket implements Packet<ClientGamePacketListener> {
    private SectionPos sectionPos;
    private short[] positions;
    private BlockState[] states;

    public ClientboundSectionBlocksUpdatePacket(SectionPos sectionPos, short[] positions, BlockState[] states) {
        this.sectionPos = sectionPos;
        this.positions = positions;
        this.states = states;
    }
}
