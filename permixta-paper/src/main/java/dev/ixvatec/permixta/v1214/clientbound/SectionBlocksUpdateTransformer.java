/*
 * Rebuilds a multi-block update for one chunk section. The section position goes through
 * mutatePos, each packed in-section position has its X and Z converted, and each block state goes
 * through mutateState. The new packet is created by reflection and given the converted section
 * position and arrays.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SectionBlocksUpdateTransformer extends PacketTransformer<ClientboundSectionBlocksUpdatePacket, PermixtaConverter> {
    private static final FieldAccess<SectionPos> FIELD_SECTION_POS = ReflectionUtil.getFieldAccess(ClientboundSectionBlocksUpdatePacket.class, SectionPos.class, 0);
    private static final FieldAccess<short[]> FIELD_POSITIONS = ReflectionUtil.getFieldAccess(ClientboundSectionBlocksUpdatePacket.class, short[].class, 0);
    private static final FieldAccess<BlockState[]> FIELD_STATES = ReflectionUtil.getFieldAccess(ClientboundSectionBlocksUpdatePacket.class, BlockState[].class, 0);

    public SectionBlocksUpdateTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSectionBlocksUpdatePacket transform(ClientboundSectionBlocksUpdatePacket packet) {

        // The arrays are cloned before they are mutated, so the source packet's arrays stay
        // unchanged. Both arrays are edited in place at the same index, so entry i of positions
        // still belongs to entry i of states.
        short[] positions = FIELD_POSITIONS.get(packet).clone();
        mutatePositions(positions);
        BlockState[] states = FIELD_STATES.get(packet).clone();
        mutateStates(states);

        var newPacket = ReflectionUtil.newInstance(ClientboundSectionBlocksUpdatePacket.class);
        FIELD_SECTION_POS.set(newPacket, this.conf.mutatePos(FIELD_SECTION_POS.get(packet)));
        FIELD_POSITIONS.set(newPacket, positions);
        FIELD_STATES.set(newPacket, states);
        return newPacket;
    }

    private void mutatePositions(short[] positions) {
        for (int i = 0; i < positions.length; i++) {
            short pos = positions[i];

            int secX = this.conf.mutateXInSection(SectionPos.sectionRelativeX(pos));
            int secY = SectionPos.sectionRelativeY(pos);
            int secZ = this.conf.mutateZInSection(SectionPos.sectionRelativeZ(pos));

            // Re-packs into the same short layout: X in bits 8 to 11, Z in bits 4 to 7, Y in bits
            // 0 to 3. For example, secX 3, secZ 5 and secY 10 give 768 + 80 + 10 = 858. Masking
            // with 0xF keeps each converted value inside its own four bits.
            positions[i] = (short) (((secX & 0xF) << 8) | ((secZ & 0xF) << 4) | (secY & 0xF));
        }
    }

    private void mutateStates(BlockState[] states) {
        for (int i = 0; i < states.length; i++) {
            states[i] = this.conf.mutateState(states[i]);
        }
    }
}
