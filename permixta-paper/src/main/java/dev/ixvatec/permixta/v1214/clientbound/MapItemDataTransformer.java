/*
 * Rebuilds a map data packet with its decorations and its color patch mirrored. Decoration
 * positions and rotations go through the converter, while the patch is moved and its pixels
 * flipped here according to the converter's flip flags. The map id, scale and lock flag are
 * copied, and absent decorations or patches stay absent through Optional.map.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class MapItemDataTransformer extends PacketTransformer<ClientboundMapItemDataPacket, PermixtaConverter> {
    /**
     * Width and height of a full map image in pixels, used to mirror a patch's start position
     * inside the map.
     */
    private static final int MAP_SIZE = 128;

    public MapItemDataTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundMapItemDataPacket transform(ClientboundMapItemDataPacket packet) {
        return new ClientboundMapItemDataPacket(
                packet.mapId(),
                packet.scale(),
                packet.locked(),
                packet.decorations().map(this::mutateDeco),
                packet.colorPatch().map(this::mutateMapPatch)
        );
    }

    public List<MapDecoration> mutateDeco(List<MapDecoration> decorations) {
        // An empty list or an empty converter returns the input list itself rather than a copy.
        if (decorations.isEmpty() || conf.isEmpty()) {
            return decorations;
        }
        List<MapDecoration> decos = new ArrayList<>(decorations.size());
        for (MapDecoration decoration : decorations) {
            decos.add(new MapDecoration(
                    decoration.type(),
                    conf.mutateX(decoration.x()),
                    conf.mutateZ(decoration.y()),
                    conf.mutateRot(decoration.rot()),
                    decoration.name()
            ));
        }
        return decos;
    }

    public MapItemSavedData.MapPatch mutateMapPatch(MapItemSavedData.MapPatch patch) {
        // A flipped patch starts where its far edge lands after mirroring: startX 10 with width 20
        // covers 10 to 29, and 128 - 10 - 20 = 98 gives 98 to 117, its mirror image.
        int startX = conf.isFlipX() ? MAP_SIZE - patch.startX() - patch.width() : patch.startX();
        int startZ = conf.isFlipZ() ? MAP_SIZE - patch.startY() - patch.height() : patch.startY();
        byte[] image = patch.mapColors().clone();
        byte[] newImage = mutateImage(image, patch.width(), patch.height());
        return new MapItemSavedData.MapPatch(startX, startZ, patch.width(), patch.height(), newImage);
    }

    /**
     * Returns a new array of width * height bytes: with both flags it rotates the image by 180
     * degrees by swapping each pixel with its opposite, with one flag it mirrors columns or whole
     * rows, and otherwise it copies; the input must hold at least width * height bytes.
     */
    public byte[] mutateImage(byte[] image, int width, int height) {
        byte[] out = new byte[width * height];
        // the middle row or column of an odd-sized image maps onto itself
        if (conf.isFlipX() && conf.isFlipZ()) {
            for (int y = 0; y < (height + 1) / 2; y++) {
                for (int x = 0; x < width; x++) {
                    int srcIndex = x + y * width;
                    int dstIndex = (width - 1 - x) + (height - 1 - y) * width;
                    out[dstIndex] = image[srcIndex];
                    out[srcIndex] = image[dstIndex];
                }
            }
        } else if (conf.isFlipX()) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < (width + 1) / 2; x++) {
                    int srcIndex = x + y * width;
                    int dstIndex = (width - 1 - x) + y * width;
                    out[dstIndex] = image[srcIndex];
                    out[srcIndex] = image[dstIndex];
                }
            }
        } else if (conf.isFlipZ()) {
            for (int y = 0; y < (height + 1) / 2; y++) {
                int srcIndex = y * width;
                int dstIndex = (height - 1 - y) * width;
                System.arraycopy(image, srcIndex, out, dstIndex, width);
                System.arraycopy(image, dstIndex, out, srcIndex, width);
            }
        } else {
            System.arraycopy(image, 0, out, 0, width * height);
        }
        return out;
    }
}
