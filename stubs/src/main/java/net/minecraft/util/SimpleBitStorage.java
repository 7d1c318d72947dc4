// Stand-in for the host: only what this plug-in calls.
package net.minecraft.util;

import java.util.Objects;

/**
 * Fixed-width entries packed into longs, 64 / bits per long from the lowest bits up; an entry
 * never spans two longs.
 */
public class SimpleBitStorage {
    private final long[] data;
    private final int bits;
    private final long mask;
    private final int size;
    private final int valuesPerLong;

    public SimpleBitStorage(int bits, int size) {
        this(bits, size, null);
    }

    /** Wraps {@code data} itself (no copy); it must hold exactly the needed number of longs. */
    public SimpleBitStorage(int bits, int size, long[] data) {
        if (bits < 1 || bits > 32) throw new IllegalArgumentException("Bits per entry out of range: " + bits);
        this.bits = bits;
        this.size = size;
        this.mask = (1L << bits) - 1L;
        this.valuesPerLong = 64 / bits;
        int length = (size + valuesPerLong - 1) / valuesPerLong;
        if (data == null) {
            data = new long[length];
        } else if (data.length != length) {
            throw new IllegalArgumentException("Invalid length given for storage, got: " + data.length + " but expected: " + length);
        }
        this.data = data;
    }

    public int get(int index) {
        Objects.checkIndex(index, size);
        return (int) (data[index / valuesPerLong] >>> shift(index) & mask);
    }

    public void set(int index, int value) {
        Objects.checkIndex(index, size);
        if ((value & ~mask) != 0) throw new IllegalArgumentException("Value " + value + " does not fit in " + bits + " bits");
        int cell = index / valuesPerLong;
        int shift = shift(index);
        data[cell] = data[cell] & ~(mask << shift) | (long) value << shift;
    }

    public int getAndSet(int index, int value) {
        int previous = get(index);
        set(index, value);
        return previous;
    }

    public long[] getRaw() {
        return data;
    }

    public int getSize() {
        return size;
    }

    private int shift(int index) {
        return index % valuesPerLong * bits;
    }
}
