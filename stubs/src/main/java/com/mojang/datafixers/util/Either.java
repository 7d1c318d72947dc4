// Stand-in for the host: only what this plug-in calls.
package com.mojang.datafixers.util;

public final class Either<L, R> {
}
