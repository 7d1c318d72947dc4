// Stand-in for the host: only what this plug-in calls.
package com.destroystokyo.paper.util;

public final class SneakyThrow {
    public static void sneaky(Throwable throwable) {
        SneakyThrow.<RuntimeException>rethrow(throwable);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
