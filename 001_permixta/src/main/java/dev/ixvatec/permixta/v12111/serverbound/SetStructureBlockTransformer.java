package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.protocol.game.ServerboundSetStructureBlockPacket;

import org.jspecify.annotations.NullMarked;

/**
 * Mirrors the structure box back. The box covers blocks p+o to p+o+s-1 on each axis. Mirrored
 * block by block (b to -b-1), its new min corner is the mirror of its old max block,
 * -(p+o+s-1)-1 = -p-o-s. With the block itself at p' = -p-1, the offset on a flipped axis becomes
 * o' = 1-o-s, while the size stays. Mirror, rotation and the other settings are kept.
 */
@NullMarked
public class SetStructureBlockTransformer extends PacketTransformer<ServerboundSetStructureBlockPacket, PermixtaConverter> {

    public SetStructureBlockTransformer(TransformerRegistry registry, PermixtaConverter config) {
        super(registry, config);
    }

    @Override
    public ServerboundSetStructureBlockPacket transform(ServerboundSetStructureBlockPacket packet) {
        BlockPos offset = packet.getOffset();
        Vec3i size = packet.getSize();
        BlockPos newOffset = new BlockPos(
            this.conf.isFlipX() ? 1 - offset.getX() - size.getX() : offset.getX(),
            offset.getY(),
            this.conf.isFlipZ() ? 1 - offset.getZ() - size.getZ() : offset.getZ());
        return new ServerboundSetStructureBlockPacket(this.conf.mutatePos(packet.getPos()), packet.getUpdateType(),
            packet.getMode(), packet.getName(), newOffset, size, packet.getMirror(), packet.getRotation(),
            packet.getData(), packet.isIgnoreEntities(), packet.isStrict(), packet.isShowAir(),
            packet.isShowBoundingBox(), packet.getIntegrity(), packet.getSeed());
    }

}
