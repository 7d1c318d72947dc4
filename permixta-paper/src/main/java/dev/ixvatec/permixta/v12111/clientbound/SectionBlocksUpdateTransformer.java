/*
 * Rebuilds a section-wide block update. The section position is converted, each packed in-section
 * position has its X and Z converted within the 16-block section, and each block state is
 * converted. The position and state arrays pair up by index, and both loops keep that order, so
 * entry i of each still describes the same block. The fields are read from the received packet and
 * written into a new instance by reflection.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SectionBlocksUpdateTransformer extends PacketTransformer<ClientboundSectionBlocksUpdatePacket, PermixtaConverter> {
    // ClientboundSectionBlocksUpdatePacket#sectionPos
    private static final FieldAccess<SectionPos> FIELD_SECTION_POS = ReflectionUtil.getFieldAccess(ClientboundSectionBlocksUpdatePacket.class, SectionPos.class, 0);
    // ClientboundSectionBlocksUpdatePacket#positions
    private static final FieldAccess<short[]> FIELD_POSITIONS = ReflectionUtil.getFieldAccess(ClientboundSectionBlocksUpdatePacket.class, short[].class, 0);
    // ClientboundSectionBlocksUpdatePacket#states
    private static final FieldAccess<BlockState[]> FIELD_STATES = ReflectionUtil.getFieldAccess(ClientboundSectionBlocksUpdatePacket.class, BlockState[].class, 0);

    public SectionBlocksUpdateTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSectionBlocksUpdatePacket transform(ClientboundSectionBlocksUpdatePacket packet) {
        // The arrays are cloned so the received packet's arrays stay unchanged, because the helper
        // methods below rewrite their arguments in place.
        var positions = FIELD_POSITIONS.get(packet).clone();
        mutatePositions(positions);
        var states = FIELD_STATES.get(packet).clone();
        mutateStates(states);

        var newPacket = ReflectionUtil.newInstance(ClientboundSectionBlocksUpdatePacket.class);
        FIELD_SECTION_POS.set(newPacket, conf.mutatePos(FIELD_SECTION_POS.get(packet)));
        FIELD_POSITIONS.set(newPacket, positions);
        FIELD_STATES.set(newPacket, states);
        return newPacket;
    }

    /**
     * Each short packs local X in bits 8-11, Z in bits 4-7 and Y in bits 0-3, and only X and Z are
     * converted. For example, 0x3A5 is x=3, z=10, y=5; if X became 12, it repacks to 0xCA5. The &
     * 15 masks keep each part in 0..15 so that one part cannot spill into another.
     */
    private void mutatePositions(short[] positions) {
        for (int i = 0; i < positions.length; ++i) {
            var pos = positions[i];
            int secX = conf.mutateXInSection(SectionPos.sectionRelativeX(pos));
            int secY = SectionPos.sectionRelativeY(pos);
            int secZ = conf.mutateZInSection(SectionPos.sectionRelativeZ(pos));
            positions[i] = (short) ((secX & 15) << 8 | (secZ & 15) << 4 | secY & 15);
        }
    }

    /**
     * Each state is replaced in place at its own index, so it stays aligned with its position.
     */
    private void mutateStates(BlockState[] states) {
        for (int i = 0; i < states.length; ++i) {
            states[i] = conf.mutateState(states[i]);
        }
    }
}
