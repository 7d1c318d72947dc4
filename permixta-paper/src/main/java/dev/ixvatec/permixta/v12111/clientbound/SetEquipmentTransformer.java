/*
 * Rebuilds outbound equipment-update packets so that the item stack in every slot pair passes
 * through the converter, while the entity and the slots stay the same. transform maps each pair
 * through mutateUpdate via conf.mutateList and builds a fresh packet from the result. It then
 * copies the first boolean field from the old packet to the new one through reflection, but only
 * when that field could be found.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import com.mojang.datafixers.util.Pair;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.util.Util;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public class SetEquipmentTransformer
        extends PacketTransformer<ClientboundSetEquipmentPacket, PermixtaConverter> {
    /**
     * Resolved once: this handle is the first boolean field declared on the packet class. If
     * ReflectionUtil throws IllegalStateException, the handle is null and transform skips the
     * copy.
     */
    private static final @Nullable FieldAccess<Boolean> FIELD_SANITIZE = Util.make(() -> {
        try {
            return ReflectionUtil.getFieldAccess(ClientboundSetEquipmentPacket.class, boolean.class, 0);
        } catch (IllegalStateException ignored) {
            return null;
        }
    });

    public SetEquipmentTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetEquipmentPacket transform(ClientboundSetEquipmentPacket packet) {
        List<Pair<EquipmentSlot, ItemStack>> slots = conf.mutateList(packet.getSlots(), this::mutateUpdate);
        ClientboundSetEquipmentPacket newPacket = new ClientboundSetEquipmentPacket(packet.getEntity(), slots);
        if (FIELD_SANITIZE != null) {
            // The constructor above takes only the entity and the slots, so without this copy the
            // new packet would keep whatever value its constructor sets rather than the
            // original's.
            FIELD_SANITIZE.set(newPacket, FIELD_SANITIZE.get(packet));
        }
        return newPacket;
    }

    /**
     * Keeps the slot and builds a new Pair that holds only the stack returned by conf.mutateStack.
     */
    private Pair<EquipmentSlot, ItemStack> mutateUpdate(Pair<EquipmentSlot, ItemStack> update) {
        ItemStack stack = conf.mutateStack(update.getSecond());
        return new Pair<>(update.getFirst(), stack);
    }
}
