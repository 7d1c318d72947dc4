/*
 * Tests TransformerRegistry with both flips on. It checks that entrypoint loading skips
 * unsupported entrypoints, that a packet class accepts only one transformer, and that a failure
 * inside a transformer comes back wrapped together with the packet.
 */
package dev.ixvatec.permixta.transformers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixvatec.permixta.injection.TestEntrypoints;
import dev.ixvatec.permixta.injection.TestEntrypoints.Ping;
import dev.ixvatec.permixta.util.PermixtaConfig;
import dev.ixvatec.permixta.util.ServiceUtil;

import org.junit.jupiter.api.Test;

class TransformerRegistryTest {
    /**
     * The second-registration test relies on this construction having already registered
     * Flipping's Ping transformer.
     */
    private final TransformerRegistry registry = new TransformerRegistry(new PermixtaConfig(true, true));

    @Test
    void unsupportedEntrypointsAreSkipped() {
        var entrypoints = ServiceUtil.loadSupported(TransformerRegistry.Entrypoint.class,
            getClass().getClassLoader()).toList();
        // Only Flipping remains, because Unsupported's throwing constructor filters it out.
        assertEquals(1, entrypoints.size());
        assertInstanceOf(TestEntrypoints.Flipping.class, entrypoints.get(0));
    }

    @Test
    void secondTransformerForOnePacketClassThrows() {
        assertThrows(IllegalArgumentException.class, () -> registry.registerTransformer(
            config -> config, Ping.class, TestEntrypoints.Flipping::transformer));
    }

    @Test
    void failureInsideTransformerIsWrappedWithThePacket() {
        // The Ping transformer reads the registry access, which is not set yet.
        var packet = new Ping(1, "");
        var thrown = assertThrows(RuntimeException.class, () -> registry.transform(packet));
        // The wrapper's message includes the packet's record string, and its cause is the
        // IllegalStateException from reading the unset access.
        assertTrue(thrown.getMessage().contains(packet.toString()));
        assertInstanceOf(IllegalStateException.class, thrown.getCause());
        // A class that has no transformer comes back as the same instance.
        assertSame("other", registry.transform("other"));
    }
}
