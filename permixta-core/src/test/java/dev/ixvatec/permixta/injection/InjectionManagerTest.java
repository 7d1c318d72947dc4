/*
 * Checks InjectionManager against an EmbeddedChannel whose pipeline holds a bare decoder and
 * encoder, using an X-only config and a registry access set to the string "access" before
 * injecting. Messages are written to and read back from the embedded channel, so each assertion
 * sees exactly what left the interceptors. The test entrypoints' Ping and Blocked records show
 * transformation and dropping.
 */
package dev.ixvatec.permixta.injection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.ixvatec.permixta.injection.TestEntrypoints.Blocked;
import dev.ixvatec.permixta.injection.TestEntrypoints.Ping;
import dev.ixvatec.permixta.util.PermixtaConfig;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.List;

import org.junit.jupiter.api.Test;

class InjectionManagerTest {
    private final InjectionManager manager = new InjectionManager(new PermixtaConfig(true, false));
    private final EmbeddedChannel channel = new EmbeddedChannel();

    /**
     * The codec handlers must exist first, since injection places its handlers after them; the
     * access must be set before any Ping is transformed.
     */
    InjectionManagerTest() {
        channel.pipeline()
            .addLast("decoder", new ChannelInboundHandlerAdapter())
            .addLast("encoder", new ChannelOutboundHandlerAdapter());
        manager.setRegistryAccess("access");
        manager.inject(channel);
    }

    @Test
    void injectPlacesInterceptorsAfterTheCodecAndTransformsBothWays() {
        assertEquals(List.of("decoder", InjectionManager.INBOUND_HANDLER_NAME, "encoder",
            InjectionManager.OUTBOUND_HANDLER_NAME), channel.pipeline().names().subList(0, 4));

        channel.writeInbound(new Ping(5, ""), "other");
        channel.writeOutbound(new Ping(7, ""), "other");
        // Ping 5 becomes -5 under the X-only config, and its access slot now holds what the
        // transformer read from the registry; the plain string passes through unchanged.
        assertEquals(new Ping(-5, "access"), channel.readInbound());
        assertEquals("other", channel.readInbound());
        assertEquals(new Ping(-7, "access"), channel.readOutbound());
        assertEquals("other", channel.readOutbound());

        // A refCnt of 1 after the outbound interceptor shows that the buffer was neither released
        // nor retained on the way through.
        channel.writeOutbound(Unpooled.buffer());
        ByteBuf written = channel.readOutbound();
        assertEquals(1, written.refCnt());
    }

    @Test
    void stateHandlerReturningFalseStopsTheMessage() {
        channel.writeInbound(new Blocked());
        channel.writeOutbound(new Blocked());
        // Null reads mean the state handler dropped each Blocked in both directions, so nothing
        // reached either end of the channel.
        assertNull(channel.readInbound());
        assertNull(channel.readOutbound());
    }

    @Test
    void uninjectRemovesBothInterceptors() {
        manager.uninject(channel);
        assertEquals(List.of("decoder", "encoder"), channel.pipeline().names().subList(0, 2));
        assertFalse(channel.pipeline().names().contains(InjectionManager.OUTBOUND_HANDLER_NAME));
    }

    @Test
    void replaceConfigSwapsTheRegistryAndKeepsTheAccess() {
        // Under the Z-only config Ping 7 keeps its value, and the access set in the constructor is
        // still reported. runPendingTasks runs any work queued on the channel's loop before the
        // write.
        manager.replaceConfig(channel, new PermixtaConfig(false, true));
        channel.runPendingTasks();
        channel.writeOutbound(new Ping(7, ""));
        assertEquals(new Ping(7, "access"), channel.readOutbound());

        // A manager whose registry access was never set makes replaceConfig throw
        // IllegalStateException.
        var withoutAccess = new InjectionManager(new PermixtaConfig(true, true));
        assertThrows(IllegalStateException.class,
            () -> withoutAccess.replaceConfig(channel, new PermixtaConfig(false, false)));
    }
}
