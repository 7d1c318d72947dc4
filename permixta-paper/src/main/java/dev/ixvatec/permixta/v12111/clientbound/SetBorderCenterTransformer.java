/*
 * Rebuilds the border-center packet by reflection, writing the converted center X and Z into a
 * fresh instance. The accessors pick the first and second double fields of the packet class, so
 * they rely on X coming before Z in that field order.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSetBorderCenterPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetBorderCenterTransformer extends PacketTransformer<ClientboundSetBorderCenterPacket, PermixtaConverter> {
    // ClientboundSetBorderCenterPacket#newCenterX
    private static final FieldAccess<Double> FIELD_NEW_CENTER_X = ReflectionUtil.getFieldAccess(ClientboundSetBorderCenterPacket.class, double.class, 0);
    // ClientboundSetBorderCenterPacket#newCenterZ
    private static final FieldAccess<Double> FIELD_NEW_CENTER_Z = ReflectionUtil.getFieldAccess(ClientboundSetBorderCenterPacket.class, double.class, 1);

    public SetBorderCenterTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetBorderCenterPacket transform(ClientboundSetBorderCenterPacket packet) {
        // Only the two center coordinates are set on the new instance, and each goes through the
        // converter's method for its own axis.
        var newPacket = ReflectionUtil.newInstance(ClientboundSetBorderCenterPacket.class);
        FIELD_NEW_CENTER_X.set(newPacket, conf.mutateX(FIELD_NEW_CENTER_X.get(packet)));
        FIELD_NEW_CENTER_Z.set(newPacket, conf.mutateZ(FIELD_NEW_CENTER_Z.get(packet)));
        return newPacket;
    }
}
