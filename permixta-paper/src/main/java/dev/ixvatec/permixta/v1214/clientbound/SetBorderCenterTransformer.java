/*
 * Rebuilds a world border center packet, passing the center X through mutateX and the center Z
 * through mutateZ. The packet is created with ReflectionUtil.newInstance, and its two double
 * fields are written through accessors resolved once at class initialisation.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundSetBorderCenterPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetBorderCenterTransformer extends PacketTransformer<ClientboundSetBorderCenterPacket, PermixtaConverter> {
    /**
     * X and Z are told apart only by the index given here. If the two indices were swapped, each
     * converted value would be written into the other axis.
     */
    private static final FieldAccess<Double> FIELD_NEW_CENTER_X = ReflectionUtil.getFieldAccess(ClientboundSetBorderCenterPacket.class, double.class, 0);
    private static final FieldAccess<Double> FIELD_NEW_CENTER_Z = ReflectionUtil.getFieldAccess(ClientboundSetBorderCenterPacket.class, double.class, 1);

    public SetBorderCenterTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetBorderCenterPacket transform(ClientboundSetBorderCenterPacket packet) {
        var newPacket = ReflectionUtil.newInstance(ClientboundSetBorderCenterPacket.class);
        FIELD_NEW_CENTER_X.set(newPacket, this.conf.mutateX(FIELD_NEW_CENTER_X.get(packet)));
        FIELD_NEW_CENTER_Z.set(newPacket, this.conf.mutateZ(FIELD_NEW_CENTER_Z.get(packet)));
        return newPacket;
    }
}
