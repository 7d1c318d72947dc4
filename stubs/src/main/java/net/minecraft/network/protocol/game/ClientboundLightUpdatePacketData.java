// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import io.netty.buffer.ByteBuf;
import java.util.BitSet;
import java.util.List;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.VarInt;

/** Light of one chunk column: which sections carry light, and per section a 2048-byte nibble array. */
public class ClientboundLightUpdatePacketData {
    private BitSet skyYMask;
    private BitSet blockYMask;
    private BitSet emptySkyYMask;
    private BitSet emptyBlockYMask;
    private List<byte[]> skyUpdates;
    private List<byte[]> blockUpdates;

    public ClientboundLightUpdatePacketData(BitSet skyYMask, BitSet blockYMask, BitSet emptySkyYMask,
                                            BitSet emptyBlockYMask, List<byte[]> skyUpdates, List<byte[]> blockUpdates) {
        this.skyYMask = skyYMask;
        this.blockYMask = blockYMask;
        this.emptySkyYMask = emptySkyYMask;
        this.emptyBlockYMask = emptyBlockYMask;
        this.skyUpdates = skyUpdates;
        this.blockUpdates = blockUpdates;
    }

    public void write(ByteBuf buf) {
        FriendlyByteBuf.writeLongArray(buf, skyYMask.toLongArray());
        FriendlyByteBuf.writeLongArray(buf, blockYMask.toLongArray());
        FriendlyByteBuf.writeLongArray(buf, emptySkyYMask.toLongArray());
        FriendlyByteBuf.writeLongArray(buf, emptyBlockYMask.toLongArray());
        for (List<byte[]> updates : List.of(skyUpdates, blockUpdates)) {
            VarInt.write(buf, updates.size());
            for (byte[] layer : updates) {
                VarInt.write(buf, layer.length);
                buf.writeBytes(layer);
            }
        }
    }
}
