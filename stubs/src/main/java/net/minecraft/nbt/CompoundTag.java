// Stand-in for the host: only what this plug-in calls.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named int, string and long array tags, with their NBT wire payload. */
public class CompoundTag {
    public static final byte TYPE = 10;
    private static final byte INT = 3;
    private static final byte STRING = 8;
    private static final byte LONG_ARRAY = 12;

    private final Map<String, Object> tags = new LinkedHashMap<>();

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putLongArray(String key, long[] value) {
        tags.put(key, value);
    }

    /** The array held by the tag itself (not a copy); empty when absent. */
    public long[] getLongArray(String key) {
        return tags.get(key) instanceof long[] array ? array : new long[0];
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof long[] array ? array.clone() : value));
        return copy;
    }

    /** Payload: each entry as type id, UTF-8 name with a short length, value; then an end tag (0). */
    public void write(ByteBuf buf) {
        tags.forEach((key, value) -> {
            switch (value) {
                case Integer i -> writeString(buf.writeByte(INT), key).writeInt(i);
                case String s -> writeString(writeString(buf.writeByte(STRING), key), s);
                default -> {
                    long[] array = (long[]) value;
                    writeString(buf.writeByte(LONG_ARRAY), key).writeInt(array.length);
                    for (long l : array) buf.writeLong(l);
                }
            }
        });
        buf.writeByte(0);
    }

    public static CompoundTag read(ByteBuf buf) {
        CompoundTag tag = new CompoundTag();
        for (byte type; (type = buf.readByte()) != 0; ) {
            String key = readString(buf);
            tag.tags.put(key, switch (type) {
                case INT -> buf.readInt();
                case STRING -> readString(buf);
                case LONG_ARRAY -> {
                    long[] array = new long[buf.readInt()];
                    for (int i = 0; i < array.length; i++) array[i] = buf.readLong();
                    yield array;
                }
                default -> throw new IllegalArgumentException("Unsupported tag type " + type);
            });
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
