/*
 * Rebuilds a game-test highlight packet, passing both its absolute and its relative position
 * through mutatePos.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ClientboundGameTestHighlightPosPacket;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class GameTestHighlightPosTransformer extends PacketTransformer<ClientboundGameTestHighlightPosPacket, PermixtaConverter> {
    public GameTestHighlightPosTransformer(TransformerRegistry registry, final PermixtaConverter config) {
        super(registry, config);
    }

    @Override
    public ClientboundGameTestHighlightPosPacket transform(final ClientboundGameTestHighlightPosPacket packet) {
        // Both positions go through the same mutatePos call. No offset between them is recomputed
        // here.
        return new ClientboundGameTestHighlightPosPacket(
            this.conf.mutatePos(packet.absolutePos()),
            this.conf.mutatePos(packet.relativePos())
        );
    }
}
