// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.protocol.Packet;

public class ClientboundLevelChunkWithLightPacket implements Packet<ClientGamePacketListener> {
    /** The packet id on the wire in 1.21.11. */
    public static final int ID = 44;
    private int x;
    private int z;
    private ClientboundLevelChunkPacketData chunkData;
    private ClientboundLightUpdatePacketData lightData;

    public ClientboundLevelChunkWithLightPacket(int x, int z, ClientboundLevelChunkPacketData chunkData,
                                                ClientboundLightUpdatePacketData lightData) {
        this.x = x;
        this.z = z;
        this.chunkData = chunkData;
        this.lightData = lightData;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public ClientboundLevelChunkPacketData getChunkData() {
        return chunkData;
    }

    public ClientboundLightUpdatePacketData getLightData() {
        return lightData;
    }

    /** The packet body as the server's encoder writes it after the packet id. */
    public void write(ByteBuf buf) {
        buf.writeInt(x);
        buf.writeInt(z);
        chunkData.write(buf);
        lightData.write(buf);
    }
}
