/*
 * Rebuilds an entity equipment packet. Each slot and stack pair goes through the converter, and
 * the entity id is kept. A boolean field, when the packet class has one, is copied from the source
 * by reflection, because the constructor does not take it.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import com.mojang.datafixers.util.Pair;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.Util;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public class SetEquipmentTransformer extends PacketTransformer<ClientboundSetEquipmentPacket, PermixtaConverter> {
    /**
     * Util.make runs the supplier once, at class initialisation. If getFieldAccess throws
     * IllegalStateException, the accessor stays null, and transform then skips copying the flag.
     */
    private static final @Nullable FieldAccess<Boolean> FIELD_SANITIZE = Util.make(() -> {
        try {
            return ReflectionUtil.getFieldAccess(ClientboundSetEquipmentPacket.class, boolean.class, 0);
        } catch (IllegalStateException ignored) {}
        return null;
    });

    public SetEquipmentTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetEquipmentPacket transform(ClientboundSetEquipmentPacket packet) {
        final var slots = this.conf.mutateList(packet.getSlots(), this::mutateUpdate);
        var newPacket = new ClientboundSetEquipmentPacket(packet.getEntity(), slots);
        if (FIELD_SANITIZE != null) {
            FIELD_SANITIZE.set(newPacket, FIELD_SANITIZE.get(packet));
        }
        return newPacket;
    }

    /**
     * Keeps the slot, converts only its stack, and returns a new Pair instead of changing the old
     * one.
     */
    private Pair<EquipmentSlot, ItemStack> mutateUpdate(Pair<EquipmentSlot, ItemStack> update) {
        final var stack = this.conf.mutateStack(update.getSecond());
        return new Pair<>(update.getFirst(), stack);
    }
}
