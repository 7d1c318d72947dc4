/*
 * Checks that after the pipeline is reconfigured, each interceptor sits immediately after the new
 * decoder or encoder. Two configuration tasks remove the old codec handlers and add fresh ones at
 * the end of the pipeline. Once written through the channel, the wrapped tasks run in the host's
 * handler and then move each interceptor back after its codec.
 */
package dev.ixvatec.permixta.v12111;

import static dev.ixvatec.permixta.injection.InjectionManager.INBOUND_HANDLER_NAME;
import static dev.ixvatec.permixta.injection.InjectionManager.OUTBOUND_HANDLER_NAME;
import static dev.ixvatec.permixta.v12111.MirrorChannel.open;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;

import java.util.List;

import net.minecraft.network.UnconfiguredPipelineHandler;

import org.junit.jupiter.api.Test;

class ConfigurationTaskTest {
    @Test
    void interceptorsGoBackRightAfterTheNewDecoderAndEncoder() {
        var channel = open(true, false);
        // The host runs the configuration tasks written to the channel in this handler.
        channel.pipeline().addFirst("outbound_config", new UnconfiguredPipelineHandler());

        // The server's tasks put a new decoder and encoder at the end of the pipeline.
        UnconfiguredPipelineHandler.InboundConfigurationTask decoder =
            ctx -> replace(ctx, "decoder", new ChannelInboundHandlerAdapter());
        UnconfiguredPipelineHandler.OutboundConfigurationTask encoder =
            ctx -> replace(ctx, "encoder", new ChannelOutboundHandlerAdapter());
        // Both tasks go out in one write; the assertion checks the order of the first five names.
        channel.writeOutbound(decoder, encoder);

        assertEquals(List.of("outbound_config", "decoder", INBOUND_HANDLER_NAME, "encoder", OUTBOUND_HANDLER_NAME),
            channel.pipeline().names().subList(0, 5));
    }

    /**
     * Removes the named handler and adds its replacement last, so without the move the interceptor
     * would sit ahead of the new codec.
     */
    private static void replace(ChannelHandlerContext ctx, String name, ChannelHandler handler) {
        ctx.pipeline().remove(name);
        ctx.pipeline().addLast(name, handler);
    }
}
