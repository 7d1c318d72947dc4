/*
 * Adjusts the client's movement key state by the converter's X and Z flip flags, swapping left and
 * right when needed and leaving the other keys alone.
 */
package dev.ixvatec.permixta.v12111.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.world.entity.player.Input;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class PlayerInputTransformer extends PacketTransformer<ServerboundPlayerInputPacket, PermixtaConverter> {

    public PlayerInputTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ServerboundPlayerInputPacket transform(ServerboundPlayerInputPacket packet) {
        // Equal flags, both set or both clear, need no swap, and the same packet is returned; with
        // flipX true and flipZ false the flags differ and the input is rebuilt.
        if (this.conf.isFlipX() == this.conf.isFlipZ()) {
            return packet;
        }

        Input input = packet.input();
        // Input's constructor takes left before right, so passing right and then left trades the
        // two.
        return new ServerboundPlayerInputPacket(new Input(
                input.forward(),
                input.backward(),
                input.right(),
                input.left(),
                input.jump(),
                input.shift(),
                input.sprint()));
    }

}
