/*
 * Rebuilds a map data packet so that its decorations and pixel patch appear mirrored. mutateDeco
 * mirrors each marker's position and rotation. mutateMapPatch moves the patch's start corner to
 * its mirrored place on the map, and mutateImage flips the patch's pixels in the matching axes.
 * Both optional parts are mutated only when present.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MapItemDataTransformer extends PacketTransformer<ClientboundMapItemDataPacket, PermixtaConverter> {
    /**
     * Width and height of a full map in pixels, used to mirror a patch's start corner.
     */
    private static final int MAP_SIZE = 128;

    public MapItemDataTransformer(final TransformerRegistry registry, final PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundMapItemDataPacket transform(final ClientboundMapItemDataPacket packet) {
        return new ClientboundMapItemDataPacket(
                packet.mapId(),
                packet.scale(),
                packet.locked(),
                packet.decorations().map(this::mutateDeco),
                packet.colorPatch().map(this::mutateMapPatch)
        );
    }

    public List<MapDecoration> mutateDeco(final List<MapDecoration> decorations) {
        // With no decorations or an empty converter, the same list instance is returned as it was
        // given.
        if (decorations.isEmpty() || conf.isEmpty())
            return decorations;

        final List<MapDecoration> decos = new ArrayList<>(decorations.size());
        for (final MapDecoration decoration : decorations)
            decos.add(new MapDecoration(decoration.type(), conf.mutateX(decoration.x()), conf.mutateZ(decoration.y()), conf.mutateRot(decoration.rot()), decoration.name()));

        return decos;
    }

    public MapItemSavedData.MapPatch mutateMapPatch(final MapItemSavedData.MapPatch patch) {
        // Mirrors the start corner across the map. For a patch that starts at 10 and is 20 wide:
        // 128 - 10 - 20 = 98, so columns 10..29 become 98..117.
        final int startX = conf.isFlipX() ? MAP_SIZE - patch.startX() - patch.width() : patch.startX();
        final int startZ = conf.isFlipZ() ? MAP_SIZE - patch.startY() - patch.height() : patch.startY();

        final byte[] image = patch.mapColors().clone();
        final byte[] newImage = mutateImage(image, patch.width(), patch.height());

        return new MapItemSavedData.MapPatch(
                startX,
                startZ,
                patch.width(),
                patch.height(),
                newImage
        );
    }

    /**
     * Returns a new width*height array. image must hold at least that many bytes, and each branch
     * writes every index.
     */
    public byte[] mutateImage(final byte[] image, final int width, final int height) {
        final byte[] out = new byte[width * height];

        // loops run up to and including the middle row/column so odd sizes are fully copied
        if (conf.isFlipX() && conf.isFlipZ()) {
            for (int y = 0; y < (height + 1) / 2; y++)
                for (int x = 0; x < width; x++) {
                    final int srcIndex = x + y * width;
                    // Both axes flipped is a 180-degree rotation. With width 4 and height 3,
                    // source 0 maps to 3 + 2*4 = 11, and each pair is written both ways.
                    final int dstIndex = (width - 1 - x) + (height - 1 - y) * width;

                    out[dstIndex] = image[srcIndex];
                    out[srcIndex] = image[dstIndex];
                }
        } else if (conf.isFlipX()) {
            for (int y = 0; y < height; y++)
                for (int x = 0; x < (width + 1) / 2; x++) {
                    final int srcIndex = x + y * width;
                    final int dstIndex = (width - 1 - x) + y * width;

                    out[dstIndex] = image[srcIndex];
                    out[srcIndex] = image[dstIndex];
                }
        } else if (conf.isFlipZ()) {
            // A Z flip swaps whole rows, so each row moves as a block with arraycopy.
            for (int y = 0; y < (height + 1) / 2; y++) {
                final int srcIndex = y * width;
                final int dstIndex = (height - 1 - y) * width;

                System.arraycopy(image, srcIndex, out, dstIndex, width);
                System.arraycopy(image, dstIndex, out, srcIndex, width);
            }
        } else {
            // With no flip the pixels are copied as they are into the new array.
            System.arraycopy(image, 0, out, 0, width * height);
        }

        return out;
    }
}
