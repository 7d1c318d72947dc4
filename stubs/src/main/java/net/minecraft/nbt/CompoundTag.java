// Stand-in for the host: only what this plug-in calls.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named long array tags, with their NBT wire payload. */
public class CompoundTag {
    public static final byte TYPE = 10;
    private static final byte LONG_ARRAY = 12;

    private final Map<String, long[]> tags = new LinkedHashMap<>();

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public void putLongArray(String key, long[] value) {
        tags.put(key, value);
    }

    /** The array held by the tag itself (not a copy); empty when absent. */
    public long[] getLongArray(String key) {
        return tags.getOrDefault(key, new long[0]);
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, array) -> copy.tags.put(key, array.clone()));
        return copy;
    }

    /** Payload: each entry as type id, UTF-8 name with a short length, value; then an end tag (0). */
    public void write(ByteBuf buf) {
        tags.forEach((key, array) -> {
            writeString(buf.writeByte(LONG_ARRAY), key).writeInt(array.length);
            for (long l : array) buf.writeLong(l);
        });
        buf.writeByte(0);
    }

    public static CompoundTag read(ByteBuf buf) {
        CompoundTag tag = new CompoundTag();
        for (byte type; (type = buf.readByte()) != 0; ) {
            String key = readString(buf);
            if (type != LONG_ARRAY) throw new IllegalArgumentException("Unsupported tag type " + type);
            long[] array = new long[buf.readInt()];
            for (int i = 0; i < array.length; i++) array[i] = buf.readLong();
            tag.tags.put(key, array);
        }
        return tag;
    }

    private static ByteBuf writeString(ByteBuf buf, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        return buf.writeShort(bytes.length).writeBytes(bytes);
    }

    private static String readString(ByteBuf buf) {
        byte[] bytes = new byte[buf.readUnsignedShort()];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
