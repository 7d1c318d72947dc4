/*
 * Rebuilds a standalone light update packet into a fresh instance. The chunk X and Z are mirrored,
 * and the light data goes through the same converter method that the chunk-with-light transformer
 * uses.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundLightUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacketData;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class LightUpdateTransformer extends PacketTransformer<ClientboundLightUpdatePacket, PermixtaConverter> {
    /**
     * The two int accessors are told apart only by their index, so the X and Z fields are selected
     * by that index order.
     */
    private static final FieldAccess<Integer> FIELD_X = ReflectionUtil.getFieldAccess(ClientboundLightUpdatePacket.class, int.class, 0);
    private static final FieldAccess<Integer> FIELD_Z = ReflectionUtil.getFieldAccess(ClientboundLightUpdatePacket.class, int.class, 1);
    private static final FieldAccess<ClientboundLightUpdatePacketData> FIELD_LIGHT_DATA = ReflectionUtil.getFieldAccess(ClientboundLightUpdatePacket.class, ClientboundLightUpdatePacketData.class, 0);

    public LightUpdateTransformer(final TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundLightUpdatePacket transform(final ClientboundLightUpdatePacket packet) {
        // Created without a constructor, so every field the client reads has to be set explicitly
        // below.
        final ClientboundLightUpdatePacket newPacket = ReflectionUtil.newInstance(ClientboundLightUpdatePacket.class);
        FIELD_X.set(newPacket, conf.mutatePosX(packet.getX()));
        FIELD_Z.set(newPacket, conf.mutatePosZ(packet.getZ()));
        FIELD_LIGHT_DATA.set(newPacket, conf.mutateLightUpdate(packet.getLightData()));

        return newPacket;
    }
}
