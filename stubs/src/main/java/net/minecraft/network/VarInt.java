// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Seven bits per byte, least significant group first; the high bit marks a following byte. */
public final class VarInt {
    public static int read(ByteBuf buf) {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << i * 7;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    public static ByteBuf write(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return buf.writeByte(value);
    }
}
