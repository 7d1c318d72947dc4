// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

/** name, target and pool are resource ids; joint is ROLLABLE or ALIGNED. */
public class ServerboundSetJigsawBlockPacket implements Packet<ServerGamePacketListener> {
    private final BlockPos pos;
    /**
     * These ids and the joint are strings here; the game's packet holds resource locations and a
     * joint type enum.
     */
    private final String name;
    private final String target;
    private final String pool;
    private final String finalState;
    private final String joint;
    private final int selectionPriority;
    private final int placementPriority;

    public ServerboundSetJigsawBlockPacket(BlockPos pos, String name, String target, String pool, String finalState,
                                           String joint, int selectionPriority, int placementPriority) {
        this.pos = pos;
        this.name = name;
        this.target = target;
        this.pool = pool;
        this.finalState = finalState;
        this.joint = joint;
        this.selectionPriority = selectionPriority;
        this.placementPriority = placementPriority;
    }

    public BlockPos getPos() {
        return pos;
    }

    public String getName() {
        return name;
    }

    public String getTarget() {
        return target;
    }

    public String getPool() {
        return pool;
    }

    public String getFinalState() {
        return finalState;
    }

    public String getJoint() {
        return joint;
    }

    public int getSelectionPriority() {
        return selectionPriority;
    }

    public int getPlacementPriority() {
        return placementPriority;
    }
}
