// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;

public class ServerboundUseItemOnPacket implements Packet<ServerGamePacketListener> {
    private final BlockHitResult blockHit;
    private final InteractionHand hand;
    private final int sequence;
    /** Paper's: when the packet was made. */
    private long timestamp = System.currentTimeMillis();

    public ServerboundUseItemOnPacket(InteractionHand hand, BlockHitResult blockHit, int sequence) {
        this.hand = hand;
        this.blockHit = blockHit;
        this.sequence = sequence;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public BlockHitResult getHitResult() {
        return blockHit;
    }

    public int getSequence() {
        return sequence;
    }
}
