/*
 * Base for per-connection handlers that keep per-entity data of type T, keyed by entity id, and
 * drop it when it no longer applies. handle watches outbound packets. Entity removal calls
 * onRemove for each listed id; starting configuration or logging in calls onClear. A respawn calls
 * onClear only when the dimension differs from the tracked one. Subclasses may override onClear
 * and onRemove to drop extra state at those same points.
 */
package dev.ixvatec.permixta.v12111.handler;

import dev.ixvatec.permixta.transformers.PacketStateHandler;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundStartConfigurationPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public abstract class AbstractEntityPacketStateHandler<T> extends PacketStateHandler<PermixtaConverter> {
    /**
     * Entity id to cached data for this connection; removing an id that isn't present does
     * nothing.
     */
    protected final Map<Integer, T> entityData = new HashMap<>();
    /**
     * Null before login and once configuration starts; it is set on login and on any respawn that
     * changes the dimension.
     */
    protected @Nullable ResourceKey<Level> currentDimension = null;

    public AbstractEntityPacketStateHandler(TransformerRegistry registry, PermixtaConverter conf, Channel channel) {
        super(registry, conf, channel);
    }

    @Override
    public boolean handle(ChannelHandlerContext ctx, Object message, @Nullable ChannelPromise promise) {
        switch (message) {
            case ClientboundRemoveEntitiesPacket packet -> {
                for (int entityId : packet.getEntityIds()) {
                    onRemove(entityId);
                }
            }
            case ClientboundStartConfigurationPacket ignored -> {
                onClear();
                currentDimension = null;
            }
            case ClientboundLoginPacket packet -> {
                onClear();
                currentDimension = packet.commonPlayerSpawnInfo().dimension();
            }
            case ClientboundRespawnPacket packet -> {
                ResourceKey<Level> dimension = packet.commonPlayerSpawnInfo().dimension();
                // This is a reference comparison. A respawn into the same dimension keeps the
                // cached data, while any respawn that arrives while currentDimension is null
                // clears it.
                if (currentDimension != dimension) {
                    onClear();
                    currentDimension = dimension;
                }
            }
            default -> {
            }
        }
        // Only observes: it returns true for every message, the same value
        // ByteBufChunkPacketHandler returns for messages it leaves alone.
        return true;
    }

    protected void onClear() {
        entityData.clear();
    }

    protected void onRemove(int entityId) {
        entityData.remove(entityId);
    }
}
