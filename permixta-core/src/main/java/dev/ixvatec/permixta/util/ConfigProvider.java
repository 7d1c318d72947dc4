package dev.ixvatec.permixta.util;

import io.netty.channel.Channel;

import java.util.UUID;

import org.jspecify.annotations.NullMarked;

/**
 * Provides a {@link PermixtaConfig} for a player.
 */
@NullMarked
public interface ConfigProvider {
    /**
     * Return the {@link PermixtaConfig} for the player connected to the {@link Channel}.
     *
     * @param channel the channel
     * @return the config
     */
    PermixtaConfig getConfig(Channel channel);

    /**
     * Return the {@link PermixtaConfig} for the player with the given {@link UUID}.
     *
     * @param uuid the profile id
     * @return the config
     */
    PermixtaConfig getConfig(UUID uuid);
}
