/*
 * Checks entity packets sent to a client with only Z flipped. It covers the spawn position, yaw,
 * motion and block data of a falling block, relative moves, the re-anchoring move for even-width
 * paintings, display translation and rotation, and item frame rotation. Display data is rewritten
 * only for an id that was added earlier on the same channel with a display type, so each of those
 * checks sends the add packet first.
 */
package dev.ixvatec.permixta.v12111;

import static dev.ixvatec.permixta.v12111.MirrorChannel.id;
import static dev.ixvatec.permixta.v12111.MirrorChannel.open;
import static dev.ixvatec.permixta.v12111.MirrorChannel.out;
import static dev.ixvatec.permixta.v12111.MirrorChannel.stairs;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class EntityTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test gets a fresh
     * channel with flip-z only and no entities known.
     */
    private final EmbeddedChannel channel = open(false, true);

    @Test
    void addedAndMovedEntityComesOutMirrored() {
        ClientboundAddEntityPacket added = out(channel, new ClientboundAddEntityPacket(1, UUID.randomUUID(),
            1.5, 64, 2.25, 0, 30, EntityType.FALLING_BLOCK, id(stairs(Direction.NORTH, StairsShape.STRAIGHT)),
            new Vec3(0.1, 0, 0.2), 30));
        // Z 2.25 becomes -2.25; yaw 30 comes out as 150, which is 180 - 30, for both body and
        // head.
        assertEquals(List.of(1.5, -2.25, 150f, 150f),
            List.of(added.getX(), added.getZ(), added.getYRot(), added.getYHeadRot()));
        assertEquals(new Vec3(0.1, 0, -0.2), added.getMovement());
        // The data field holds a block state id, so the north-facing stairs come back facing
        // south.
        assertEquals(id(stairs(Direction.SOUTH, StairsShape.STRAIGHT)), added.getData());

        ClientboundMoveEntityPacket moved = out(channel,
            new ClientboundMoveEntityPacket.Pos(1, (short) 100, (short) 0, (short) 200, true));
        // Only the z delta is negated: 200 becomes -200, while x 100 is kept.
        assertEquals(List.of((short) 100, (short) -200), List.of(moved.getXa(), moved.getZa()));
    }

    @Test
    void evenWidePaintingIsMovedOneBlockClockwiseOfItsMirroredFacing() {
        // Two paintings facing east, 2 and 3 wide; flipping Z leaves east as east, so the
        // clockwise shift points south.
        channel.writeOutbound(add(2, EntityType.PAINTING, Direction.EAST),
            data(2, 8, EntityDataSerializers.PAINTING_VARIANT, Holder.direct(new PaintingVariant(2, 1))),
            add(3, EntityType.PAINTING, Direction.EAST),
            data(3, 8, EntityDataSerializers.PAINTING_VARIANT, Holder.direct(new PaintingVariant(3, 1))));

        // Only the 2-wide one is moved, a block south, clockwise of east: it then covers the mirrored blocks.
        var received = List.copyOf(channel.outboundMessages());
        // The shift is written while the data packet is being handled, so it comes out just ahead
        // of that data packet.
        assertEquals(List.of(ClientboundAddEntityPacket.class, ClientboundMoveEntityPacket.Pos.class,
                ClientboundSetEntityDataPacket.class, ClientboundAddEntityPacket.class, ClientboundSetEntityDataPacket.class),
            received.stream().map(Object::getClass).toList());
        var shift = (ClientboundMoveEntityPacket) received.get(1);
        // South is step z +1, and moves count 4096 units per block; the 3-wide painting gets no
        // move.
        assertEquals(List.of((short) 0, (short) 4096), List.of(shift.getXa(), shift.getZa()));
    }

    @Test
    void displayTransformAndItemFrameRotationAreMirrored() {
        // Adding id 4 as a block display makes its later data values count as display data.
        out(channel, add(4, EntityType.BLOCK_DISPLAY, Direction.UP));
        var translation = new Vector3f(1, 2, 3);
        // Data id 11 carries the translation vector, and its z is negated.
        assertEquals(new Vector3f(1, 2, -3), value(out(channel, data(4, 11, EntityDataSerializers.VECTOR3, translation))));
        // Entity 1 is no display: its vector stays.
        assertEquals(translation, value(out(channel, data(1, 11, EntityDataSerializers.VECTOR3, translation))));
        // Mirrored in Z, the rotation keeps its z part and turns the other way about the other axes.
        assertEquals(new Quaternionf(-0.1f, -0.2f, 0.3f, 0.9f),
            value(out(channel, data(4, 12, EntityDataSerializers.QUATERNION, new Quaternionf(0.1f, 0.2f, 0.3f, 0.9f)))));

        // Rotation 1 reads 7 on a wall; on the floor flip-z also turns the item's base direction: 3.
        out(channel, add(5, EntityType.ITEM_FRAME, Direction.NORTH));
        // One frame hangs on a north wall and one lies on the floor facing up; both then get the
        // same rotation value 1.
        out(channel, add(6, EntityType.ITEM_FRAME, Direction.UP));
        // Frame rotations run 0 to 7, so on the wall 1 becomes 8 - 1 = 7.
        assertEquals(7, value(out(channel, data(5, 9, EntityDataSerializers.INT, 1))));
        assertEquals(3, value(out(channel, data(6, 9, EntityDataSerializers.INT, 1))));
    }

    /**
     * Builds an add packet at a fixed spot with no rotation or motion; the facing goes into the
     * data field as its 3D data value, which the painting handler reads back with from3DDataValue.
     */
    private static ClientboundAddEntityPacket add(int id, EntityType<?> type, Direction facing) {
        return new ClientboundAddEntityPacket(id, UUID.randomUUID(), 10.5, 64, 3.5, 0, 0, type,
            facing.get3DDataValue(), new Vec3(0, 0, 0), 0);
    }

    /**
     * Wraps a single value with its data id and serializer in an entity-data packet.
     */
    private static <T> ClientboundSetEntityDataPacket data(int id, int dataId, EntityDataSerializer<T> serializer, T value) {
        return new ClientboundSetEntityDataPacket(id, List.of(new SynchedEntityData.DataValue<>(dataId, serializer, value)));
    }

    /**
     * Reads the first value of an entity-data packet after it has passed through the channel.
     */
    private static Object value(Object packet) {
        return ((ClientboundSetEntityDataPacket) packet).packedItems().getFirst().value();
    }
}
