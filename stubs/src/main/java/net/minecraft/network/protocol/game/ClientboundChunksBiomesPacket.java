// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import io.netty.buffer.Unpooled;
import java.util.List;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.ChunkPos;

public record ClientboundChunksBiomesPacket(List<ChunkBiomeData> chunkBiomeData)
        implements Packet<ClientGamePacketListener> {

    /** buffer: the biome paletted containers of the chunk's sections, back to back. */
    public record ChunkBiomeData(ChunkPos pos, byte[] buffer) {
        public FriendlyByteBuf getReadBuffer() {
            return new FriendlyByteBuf(Unpooled.wrappedBuffer(buffer));
        }
    }
}
