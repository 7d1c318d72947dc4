package dev.ixvatec.permixta.v12111;

import dev.ixvatec.permixta.injection.InjectionManager;
import dev.ixvatec.permixta.util.PermixtaConfig;
import dev.ixvatec.permixta.util.ReflectionUtil;

import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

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
final class MirrorChannel {
    private MirrorChannel() {
    }

    static EmbeddedChannel open(boolean flipX, boolean flipZ) {
        return open(flipX, flipZ, 774);
    }

    static EmbeddedChannel open(boolean flipX, boolean flipZ, int protocol) {
        String previous = System.getProperty("minecraft.protocol");
        System.setProperty("minecraft.protocol", Integer.toString(protocol));
        try {
            var channel = new EmbeddedChannel();
            channel.pipeline()
                .addLast("decoder", new ChannelInboundHandlerAdapter())
                .addLast("encoder", new ChannelOutboundHandlerAdapter());
            var manager = new InjectionManager(new PermixtaConfig(flipX, flipZ));
            manager.setRegistryAccess(CraftRegistry.getMinecraftRegistry());
            manager.inject(channel);
            return channel;
        } finally {
            if (previous == null) {
                System.clearProperty("minecraft.protocol");
            } else {
                System.setProperty("minecraft.protocol", previous);
            }
        }
    }

    /** What the client receives first after the server sends the packet. */
    static <T> T out(EmbeddedChannel channel, Object packet) {
        channel.writeOutbound(packet);
        return channel.readOutbound();
    }

    /** What the server reads after the client sends the packet. */
    static <T> T in(EmbeddedChannel channel, Object packet) {
        channel.writeInbound(packet);
        return channel.readInbound();
    }

    static <T> T field(Object owner, Class<?> type, int index) {
        return ReflectionUtil.<T>getFieldAccess(owner.getClass(), type, index).get(owner);
    }

    static BlockState stairs(Direction facing, StairsShape shape) {
        return Blocks.OAK_STAIRS.defaultBlockState()
            .setValue(StairBlock.FACING, facing)
            .setValue(StairBlock.SHAPE, shape);
    }

    static int id(BlockState state) {
        return Block.BLOCK_STATE_REGISTRY.getIdOrThrow(state);
    }
}
