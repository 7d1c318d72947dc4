// Stand-in for the host: only what this plug-in calls.
package net.minecraft.network.protocol.game;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class ClientboundSetEquipmentPacket implements Packet<ClientGamePacketListener> {
    private final int entity;
    private final List<Pair<EquipmentSlot, ItemStack>> slots;
    /** Paper's flag: whether the stacks were stripped down for other players. */
    private boolean sanitize;

    public ClientboundSetEquipmentPacket(int entity, List<Pair<EquipmentSlot, ItemStack>> slots) {
        this.entity = entity;
        this.slots = slots;
    }

    public int getEntity() {
        return entity;
    }

    public List<Pair<EquipmentSlot, ItemStack>> getSlots() {
        return slots;
    }
}
