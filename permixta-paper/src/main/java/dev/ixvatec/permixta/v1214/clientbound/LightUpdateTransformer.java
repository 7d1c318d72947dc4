/*
 * Rebuilds a light update packet by creating an empty instance reflectively and setting its chunk
 * X and Z, passed through mutatePosX and mutatePosZ, and its light data, passed through
 * mutateLightUpdate. These are the same converter calls LevelChunkWithLightTransformer uses for
 * the position and light part of a chunk packet.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundLightUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacketData;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class LightUpdateTransformer extends PacketTransformer<ClientboundLightUpdatePacket, PermixtaConverter> {
    /**
     * Handles for the packet's fields, needed because newInstance leaves the packet empty and
     * transform sets all three directly.
     */
    private static final FieldAccess<Integer> FIELD_X = ReflectionUtil.getFieldAccess(ClientboundLightUpdatePacket.class, int.class, 0);
    private static final FieldAccess<Integer> FIELD_Z = ReflectionUtil.getFieldAccess(ClientboundLightUpdatePacket.class, int.class, 1);
    private static final FieldAccess<ClientboundLightUpdatePacketData> FIELD_LIGHT_DATA = ReflectionUtil.getFieldAccess(ClientboundLightUpdatePacket.class, ClientboundLightUpdatePacketData.class, 0);

	public LightUpdateTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ClientboundLightUpdatePacket transform(ClientboundLightUpdatePacket packet) {
		// Each of the three fields must be set here, since any left out keeps the default of a
		// bare instance.
		ClientboundLightUpdatePacket newPacket = ReflectionUtil.newInstance(ClientboundLightUpdatePacket.class);
		FIELD_X.set(newPacket, conf.mutatePosX(packet.getX()));
		FIELD_Z.set(newPacket, conf.mutatePosZ(packet.getZ()));
		FIELD_LIGHT_DATA.set(newPacket, conf.mutateLightUpdate(packet.getLightData()));
		return newPacket;
	}
}
