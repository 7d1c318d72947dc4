// Stand-in for the host: only what this plug-in calls.
package com.destroystokyo.paper.profile;

import java.util.UUID;

import org.jspecify.annotations.Nullable;

public final class PlayerProfile {
    private final @Nullable UUID id;

    public PlayerProfile(@Nullable UUID id) {
        this.id = id;
    }

    public @Nullable UUID getId() {
        return id;
    }
}
