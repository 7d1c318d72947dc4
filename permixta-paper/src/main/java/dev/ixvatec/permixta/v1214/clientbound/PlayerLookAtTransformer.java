/*
 * Rebuilds a clientbound look-at packet so that its target goes through the converter: X through
 * mutateX and Z through mutateZ, while Y and the from-anchor are copied as read. The public
 * constructor is called first. Reflective writes then set the fields that constructor cannot set,
 * each read from the source packet, so a new packet is returned and the source is only read.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.protocol.game.ClientboundPlayerLookAtPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class PlayerLookAtTransformer extends PacketTransformer<ClientboundPlayerLookAtPacket, PermixtaConverter> {
    /**
     * Each accessor is resolved once, at class initialisation, from a field type and an index, and
     * that pair alone picks the field. The int at index 0, the anchor at index 1 and the boolean
     * at index 0 must name the entity id, the target anchor and the at-entity flag, or the copy
     * gets the wrong values.
     */
    private static final FieldAccess<Double> FIELD_X = ReflectionUtil.getFieldAccess(ClientboundPlayerLookAtPacket.class, double.class, 0);
    private static final FieldAccess<Double> FIELD_Y = ReflectionUtil.getFieldAccess(ClientboundPlayerLookAtPacket.class, double.class, 1);
    private static final FieldAccess<Double> FIELD_Z = ReflectionUtil.getFieldAccess(ClientboundPlayerLookAtPacket.class, double.class, 2);
    private static final FieldAccess<Integer> FIELD_ENTITY = ReflectionUtil.getFieldAccess(ClientboundPlayerLookAtPacket.class, int.class, 0);
    private static final FieldAccess<EntityAnchorArgument.Anchor> FIELD_TO_ANCHOR = ReflectionUtil.getFieldAccess(ClientboundPlayerLookAtPacket.class, EntityAnchorArgument.Anchor.class, 1);
    private static final FieldAccess<Boolean> FIELD_AT_ENTITY = ReflectionUtil.getFieldAccess(ClientboundPlayerLookAtPacket.class, boolean.class, 0);

    public PlayerLookAtTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundPlayerLookAtPacket transform(ClientboundPlayerLookAtPacket packet) {
        // The constructor only covers the position form. Entity id, target anchor and the
        // at-entity flag are copied afterwards so an entity-targeted look keeps its target.
        // The target's X and Z are mirrored.
        var newPacket = new ClientboundPlayerLookAtPacket(packet.getFromAnchor(), conf.mutateX(FIELD_X.get(packet)), FIELD_Y.get(packet), conf.mutateZ(FIELD_Z.get(packet)));
        FIELD_ENTITY.set(newPacket, FIELD_ENTITY.get(packet));
        FIELD_TO_ANCHOR.set(newPacket, FIELD_TO_ANCHOR.get(packet));
        FIELD_AT_ENTITY.set(newPacket, FIELD_AT_ENTITY.get(packet));
        return newPacket;
    }
}
