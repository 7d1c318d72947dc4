package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundSetStructureBlockPacket;

import org.jspecify.annotations.NullMarked;

/**
 * Mirrors the block position back. The block's data reaches the client unmirrored, so the client
 * sends back the server's own offset and size: those, mirror, rotation and the other settings are
 * kept as sent.
 */
@NullMarked
public class SetStructureBlockTransformer extends PacketTransformer<ServerboundSetStructureBlockPacket, PermixtaConverter> {

    public SetStructureBlockTransformer(TransformerRegistry registry, PermixtaConverter config) {
        super(registry, config);
    }

    @Override
    public ServerboundSetStructureBlockPacket transform(ServerboundSetStructureBlockPacket packet) {
        return new ServerboundSetStructureBlockPacket(this.conf.mutatePos(packet.getPos()), packet.getUpdateType(),
            packet.getMode(), packet.getName(), packet.getOffset(), packet.getSize(), packet.getMirror(),
            packet.getRotation(), packet.getData(), packet.isIgnoreEntities(), packet.isStrict(), packet.isShowAir(),
            packet.isShowBoundingBox(), packet.getIntegrity(), packet.getSeed());
    }

}
