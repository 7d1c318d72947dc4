// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.nbt.CompoundTag;

/** Game wire codecs over a wrapped Netty buffer. */
public class FriendlyByteBuf {
    /**
     * Held, not extended: the game's class is itself a ByteBuf, while this one offers only the
     * methods below.
     */
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** VarInt length, then the longs. */
    public static long[] readLongArray(ByteBuf buf) {
        return readFixedSizeLongArray(buf, new long[VarInt.read(buf)]);
    }

    public static ByteBuf writeLongArray(ByteBuf buf, long[] array) {
        return writeFixedSizeLongArray(VarInt.write(buf, array.length), array);
    }

    /** Fills exactly the given array, no length prefix. */
    public static long[] readFixedSizeLongArray(ByteBuf buf, long[] array) {
        for (int i = 0; i < array.length; i++) array[i] = buf.readLong();
        return array;
    }

    public static ByteBuf writeFixedSizeLongArray(ByteBuf buf, long[] array) {
        for (long value : array) buf.writeLong(value);
        return buf;
    }

    /** Nameless network NBT: the compound type id and its payload, or a single end tag (0) for null. */
    public static CompoundTag readNbt(ByteBuf buf) {
        // No size limit applies here; the game's reader charges the tag against a byte budget and
        // throws once it is exceeded.
        byte type = buf.readByte();
        if (type == 0) return null;
        if (type != CompoundTag.TYPE) throw new IllegalArgumentException("Root tag must be a compound, was " + type);
        return CompoundTag.read(buf);
    }

    public static ByteBuf writeNbt(ByteBuf buf, CompoundTag tag) {
        if (tag == null) return buf.writeByte(0);
        tag.write(buf.writeByte(CompoundTag.TYPE));
        return buf;
    }

    public boolean isReadable() {
        return source.isReadable();
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public byte readByte() {
        return source.readByte();
    }

    public FriendlyByteBuf readBytes(byte[] dst) {
        source.readBytes(dst);
        return this;
    }

    public short readShort() {
        return source.readShort();
    }

    public int readVarInt() {
        return VarInt.read(source);
    }

    public int[] readVarIntArray() {
        int[] array = new int[readVarInt()];
        for (int i = 0; i < array.length; i++) array[i] = readVarInt();
        return array;
    }

    /** Reads a VarInt-length-prefixed array into the given one, whose length must match. */
    public long[] readLongArray(long[] array) {
        int length = readVarInt();
        // A mismatch throws here; the game's method instead allocates a new array of the read
        // length, capped by the readable bytes.
        if (length != array.length) {
            throw new IllegalStateException("Long array length " + length + " != expected " + array.length);
        }
        return readFixedSizeLongArray(source, array);
    }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    public FriendlyByteBuf writeShort(int value) {
        source.writeShort(value);
        return this;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        VarInt.write(source, value);
        return this;
    }

    public FriendlyByteBuf writeVarIntArray(int[] array) {
        writeVarInt(array.length);
        for (int value : array) writeVarInt(value);
        return this;
    }

    public FriendlyByteBuf writeLongArray(long[] array) {
        writeLongArray(source, array);
        return this;
    }

    public boolean release() {
        return source.release();
    }
}
