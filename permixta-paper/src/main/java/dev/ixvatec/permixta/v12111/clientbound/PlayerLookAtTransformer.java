package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.protocol.game.ClientboundPlayerLookAtPacket;

import org.jspecify.annotations.NullMarked;

/**
 * Mirrors the look-at target's X and Z. The field accessors are found by field type
 * and a position number, so they depend on the packet's field layout.
 */
@NullMarked
public class PlayerLookAtTransformer extends PacketTransformer<ClientboundPlayerLookAtPacket, PermixtaConverter> {
    // ClientboundPlayerLookAtPacket#x
    private static final FieldAccess<Double> FIELD_X = ReflectionUtil.getFieldAccess(ClientboundPlayerLookAtPacket.class, double.class, 0);
    // ClientboundPlayerLookAtPacket#y
    private static final FieldAccess<Double> FIELD_Y = ReflectionUtil.getFieldAccess(ClientboundPlayerLookAtPacket.class, double.class, 1);
    // ClientboundPlayerLookAtPacket#z
    private static final FieldAccess<Double> FIELD_Z = ReflectionUtil.getFieldAccess(ClientboundPlayerLookAtPacket.class, double.class, 2);
    // ClientboundPlayerLookAtPacket#entity
    private static final FieldAccess<Integer> FIELD_ENTITY = ReflectionUtil.getFieldAccess(ClientboundPlayerLookAtPacket.class, int.class, 0);
    // ClientboundPlayerLookAtPacket#toAnchor
    private static final FieldAccess<EntityAnchorArgument.Anchor> FIELD_TO_ANCHOR = ReflectionUtil.getFieldAccess(ClientboundPlayerLookAtPacket.class, EntityAnchorArgument.Anchor.class, 1);
    // ClientboundPlayerLookAtPacket#atEntity
    private static final FieldAccess<Boolean> FIELD_AT_ENTITY = ReflectionUtil.getFieldAccess(ClientboundPlayerLookAtPacket.class, boolean.class, 0);

    public PlayerLookAtTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundPlayerLookAtPacket transform(ClientboundPlayerLookAtPacket packet) {
        // The constructor only takes the from-anchor and the target coordinates. The coordinates
        // are mirrored on X and Z.
        var newPacket = new ClientboundPlayerLookAtPacket(
            packet.getFromAnchor(),
            conf.mutateX(FIELD_X.get(packet)),
            FIELD_Y.get(packet),
            conf.mutateZ(FIELD_Z.get(packet))
        );

        // The entity target fields are not set by the constructor, so they are copied reflectively
        // here. Dropping these three lines would lose the entity id, its anchor and the at-entity
        // flag.
        FIELD_ENTITY.set(newPacket, FIELD_ENTITY.get(packet));
        FIELD_TO_ANCHOR.set(newPacket, FIELD_TO_ANCHOR.get(packet));
        FIELD_AT_ENTITY.set(newPacket, FIELD_AT_ENTITY.get(packet));
        return newPacket;
    }
}
