/*
 * Rebuilds a use-item packet with the yaw converted through mutateYaw, keeping hand, sequence and
 * pitch, and copies the timestamp field by reflection when the packet class has one.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.util.Util;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public class UseItemTransformer extends PacketTransformer<ServerboundUseItemPacket, PermixtaConverter> {

    // null when the packet has no timestamp field
    private static final @Nullable FieldAccess<Long> FIELD_TIMESTAMP = Util.make(() -> {
        // When the lookup fails it throws IllegalArgumentException, which is caught so the handle
        // ends up null instead of failing class loading.
        try {
            return ReflectionUtil.getFieldAccess(ServerboundUseItemPacket.class, long.class, 0);
        } catch (IllegalArgumentException ignored) {
        }

        return null;
    });

    public UseItemTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ServerboundUseItemPacket transform(ServerboundUseItemPacket packet) {
        ServerboundUseItemPacket newPacket = new ServerboundUseItemPacket(packet.getHand(), packet.getSequence(), this.conf.mutateYaw(packet.getYRot()), packet.getXRot());

        // The new packet's constructor takes no timestamp, so it is copied here; without the
        // handle this step is skipped.
        if (FIELD_TIMESTAMP != null) {
            FIELD_TIMESTAMP.set(newPacket, FIELD_TIMESTAMP.get(packet));
        }

        return newPacket;
    }

}
