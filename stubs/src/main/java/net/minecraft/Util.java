// Stand-in for the host: only what this plug-in calls.
package net.minecraft;

import java.util.function.Function;
import java.util.function.Supplier;

/** Where 1.21.4 keeps what 1.21.11 moved to net.minecraft.util.Util. */
public final class Util {
    public static <T> T make(Supplier<T> supplier) {
        return net.minecraft.util.Util.make(supplier);
    }

    public static <T, R> Function<T, R> memoize(Function<T, R> function) {
        return net.minecraft.util.Util.memoize(function);
    }
}
