/*
 * Builds a Netty EmbeddedChannel shaped like a player connection and lets InjectionManager add its
 * interceptors, while the "minecraft.protocol" system property names the protocol whose
 * transformers get loaded. Tests then push packets through out or in and get back the first
 * message the pipeline emits, and use field to reach private packet fields by reflection. stairs
 * and id give oak stair states and their registry ids for the block tests.
 */
package dev.ixvatec.permixta.v12111;

import dev.ixvatec.permixta.injection.InjectionManager;
import dev.ixvatec.permixta.util.PermixtaConfig;
import dev.ixvatec.permixta.util.ReflectionUtil;

import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.StairsShape;

import org.bukkit.craftbukkit.CraftRegistry;

/**
 * A player channel with the server's decoder and encoder, injected as the plug-in does, with the
 * entrypoints the given protocol loads.
 */
public final class MirrorChannel {
    private MirrorChannel() {
    }

    static EmbeddedChannel open(boolean flipX, boolean flipZ) {
        // 774 is the protocol the v12111 tests run under; V1214PacketsTest passes 769 itself.
        return open(flipX, flipZ, 774);
    }

    public static EmbeddedChannel open(boolean flipX, boolean flipZ, int protocol) {
        return withProtocol(protocol, () -> {
            var channel = new EmbeddedChannel();
            // The placeholder handlers carry the names "decoder" and "encoder"; V1214PacketsTest
            // checks that the interceptors sit directly after handlers with these names.
            channel.pipeline()
                .addLast("decoder", new ChannelInboundHandlerAdapter())
                .addLast("encoder", new ChannelOutboundHandlerAdapter());
            var manager = new InjectionManager(new PermixtaConfig(flipX, flipZ));
            manager.setRegistryAccess(CraftRegistry.getMinecraftRegistry());
            manager.inject(channel);
            return channel;
        });
    }

    /** What the action gives while the server runs the given protocol. */
    public static <T> T withProtocol(int protocol, Supplier<T> action) {
        String previous = System.getProperty("minecraft.protocol");
        // The property holds only while the action runs, so injection sees this protocol and later
        // code sees the previous value again, even if the action throws.
        System.setProperty("minecraft.protocol", Integer.toString(protocol));
        try {
            return action.get();
        } finally {
            // Clearing is needed here because System.setProperty rejects a null value.
            if (previous == null) {
                System.clearProperty("minecraft.protocol");
            } else {
                System.setProperty("minecraft.protocol", previous);
            }
        }
    }

    /** What the client receives first after the server sends the packet. */
    public static <T> T out(EmbeddedChannel channel, T packet) {
        channel.writeOutbound(packet);
        // Gives null if nothing was emitted and casts to T unchecked; any further messages stay
        // queued for later readOutbound calls.
        return channel.readOutbound();
    }

    /** What the server reads after the client sends the packet. */
    public static <T> T in(EmbeddedChannel channel, T packet) {
        channel.writeInbound(packet);
        return channel.readInbound();
    }

    public static <T> T field(Object owner, Class<?> type, int index) {
        return ReflectionUtil.<T>getFieldAccess(owner.getClass(), type, index).get(owner);
    }

    public static BlockState stairs(Direction facing, StairsShape shape) {
        return Blocks.OAK_STAIRS.defaultBlockState()
            .setValue(StairBlock.FACING, facing)
            .setValue(StairBlock.SHAPE, shape);
    }

    public static int id(BlockState state) {
        return Block.BLOCK_STATE_REGISTRY.getIdOrThrow(state);
    }
}
