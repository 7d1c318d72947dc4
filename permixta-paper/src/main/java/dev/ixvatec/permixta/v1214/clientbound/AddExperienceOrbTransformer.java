/*
 * Rebuilds the experience orb spawn packet with converted X and Z, copying id, Y and orb value
 * unchanged. Instead of calling a constructor, it creates an empty packet through
 * ReflectionUtil.newInstance and fills it through FieldAccess handles looked up once when the
 * class loads.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundAddExperienceOrbPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class AddExperienceOrbTransformer extends PacketTransformer<ClientboundAddExperienceOrbPacket, PermixtaConverter> {
    /**
     * Each handle is found by packet class, field type and an index. Int index 0 and double index
     * 0 name different fields, so the index counts only among fields of that type.
     */
    private static final FieldAccess<Integer> FIELD_ID = ReflectionUtil.getFieldAccess(ClientboundAddExperienceOrbPacket.class, int.class, 0);
    private static final FieldAccess<Double> FIELD_X = ReflectionUtil.getFieldAccess(ClientboundAddExperienceOrbPacket.class, double.class, 0);
    private static final FieldAccess<Double> FIELD_Y = ReflectionUtil.getFieldAccess(ClientboundAddExperienceOrbPacket.class, double.class, 1);
    private static final FieldAccess<Double> FIELD_Z = ReflectionUtil.getFieldAccess(ClientboundAddExperienceOrbPacket.class, double.class, 2);
    private static final FieldAccess<Integer> FIELD_VALUE = ReflectionUtil.getFieldAccess(ClientboundAddExperienceOrbPacket.class, int.class, 1);

    public AddExperienceOrbTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundAddExperienceOrbPacket transform(ClientboundAddExperienceOrbPacket packet) {
        // The instance does not come from a packet constructor, so every field the packet carries
        // is written explicitly below.
        var newPacket = ReflectionUtil.newInstance(ClientboundAddExperienceOrbPacket.class);
        FIELD_ID.set(newPacket, packet.getId());
        FIELD_X.set(newPacket, conf.mutateX(packet.getX()));
        FIELD_Y.set(newPacket, packet.getY());
        FIELD_Z.set(newPacket, conf.mutateZ(packet.getZ()));
        FIELD_VALUE.set(newPacket, packet.getValue());
        return newPacket;
    }
}
