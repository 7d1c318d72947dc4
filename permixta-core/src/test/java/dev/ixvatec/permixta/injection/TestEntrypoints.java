/*
 * Supplies transformer entrypoints for the core tests. Flipping registers a Ping transformer and a
 * state handler, while Unsupported fails in its constructor so the loader skips it. The
 * transformer fills Ping's access slot with whatever registry access it reads, which lets tests
 * check that the access survives injection and config changes.
 */
package dev.ixvatec.permixta.injection;

import dev.ixvatec.permixta.transformers.PacketStateHandler;
import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.PermixtaConfig;
import dev.ixvatec.permixta.util.UnsupportedEntrypointException;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

/**
 * Entrypoints the core's tests load through ServiceLoader, as the plug-in's are.
 */
public final class TestEntrypoints {
    /** Mirrored along X by its transformer, which also reports the registry access it sees. */
    public record Ping(int value, Object access) {
    }

    /** Stopped by the state handler. */
    public record Blocked() {
    }

    public static final class Flipping implements TransformerRegistry.Entrypoint {
        @Override
        public void register(TransformerRegistry registry) {
            // The first argument passes the config through unchanged, so the transformer's conf is
            // that same config.
            registry.registerTransformer(config -> config, Ping.class, Flipping::transformer);
            registry.registerStateHandler(config -> config, (reg, conf, channel) -> new PacketStateHandler<>(reg, conf, channel) {
                @Override
                public boolean handle(ChannelHandlerContext ctx, Object message, ChannelPromise promise) {
                    // Returning false stops the message; every other message continues.
                    return !(message instanceof Blocked);
                }
            });
        }

        public static PacketTransformer<Ping, PermixtaConfig> transformer(TransformerRegistry registry, PermixtaConfig conf) {
            return new PacketTransformer<>(registry, conf) {
                @Override
                public Ping transform(Ping packet) {
                    // getRegistryAccess is read on every transform, so a registry with no access
                    // set makes this call fail, as the registry test expects.
                    return new Ping(conf.mutateX(packet.value()), registry.getRegistryAccess());
                }
            };
        }
    }

    public static final class Unsupported implements TransformerRegistry.Entrypoint {
        public Unsupported() {
            // Thrown before any instance exists, which ServiceUtil.loadSupported treats as the
            // signal to skip this entrypoint.
            throw UnsupportedEntrypointException.INSTANCE;
        }

        @Override
        public void register(TransformerRegistry registry) {
            throw new AssertionError("never constructed");
        }
    }
}
