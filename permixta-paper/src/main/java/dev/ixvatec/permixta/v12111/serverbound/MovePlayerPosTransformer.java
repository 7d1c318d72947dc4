/*
 * Rebuilds a position-only movement packet with X and Z converted through mutateX and mutateZ; Y
 * and the on-ground and horizontal-collision flags are copied unchanged.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MovePlayerPosTransformer extends PacketTransformer<ServerboundMovePlayerPacket.Pos, PermixtaConverter> {

    public MovePlayerPosTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ServerboundMovePlayerPacket.Pos transform(ServerboundMovePlayerPacket.Pos packet) {
        // Pos always carries a position, so the 0 fallback in the getters is never used.
        return new ServerboundMovePlayerPacket.Pos(
                this.conf.mutateX(packet.getX(0)),
                packet.getY(0), this.conf.mutateZ(
                packet.getZ(0)),
                packet.isOnGround(),
                packet.horizontalCollision());
    }

}
