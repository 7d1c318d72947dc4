/*
 * Rebuilds a use-item-on-block packet with the hit result's location, face and block position
 * converted. When this server's packet class has a timestamp field, the timestamp is carried over
 * by reflection. The handle is resolved once at class load, so transform only checks it against
 * null.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.util.Util;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public class UseItemOnTransformer extends PacketTransformer<ServerboundUseItemOnPacket, PermixtaConverter> {

    // null when the packet has no timestamp field
    private static final @Nullable FieldAccess<Long> FIELD_TIMESTAMP = Util.make(() -> {
        // The lookup's IllegalArgumentException is swallowed so the class still loads, and the
        // handle then stays null.
        try {
            return ReflectionUtil.getFieldAccess(ServerboundUseItemOnPacket.class, long.class, 0);
        } catch (IllegalArgumentException ignored) {
        }

        return null;
    });

    public UseItemOnTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ServerboundUseItemOnPacket transform(ServerboundUseItemOnPacket packet) {
        ServerboundUseItemOnPacket newPacket = new ServerboundUseItemOnPacket(packet.getHand(), this.mutateHit(packet.getHitResult()), packet.getSequence());

        // The constructor takes no timestamp, so it is copied from the incoming packet afterwards.
        if (FIELD_TIMESTAMP != null) {
            FIELD_TIMESTAMP.set(newPacket, FIELD_TIMESTAMP.get(packet));
        }

        return newPacket;
    }

    /**
     * Hit location, face direction and block position are converted, while the inside and
     * world-border flags are kept.
     */
    private BlockHitResult mutateHit(BlockHitResult hit) {
        return new BlockHitResult(
                this.conf.mutateVec(hit.getLocation()),
                this.conf.mutateDirection(hit.getDirection()),
                this.conf.mutatePos(hit.getBlockPos()),
                hit.isInside(),
                hit.isWorldBorderHit());
    }

}
