/*
 * Rebuilds tracked-waypoint packets, keeping the operation and replacing the waypoint with a
 * converted copy. mutateWaypoint checks the waypoint's runtime class against the chunk, azimuth
 * and Vec3i subclasses. For a match, it clones the waypoint with cloneWaypoint and overwrites that
 * subclass's one location field with the result of conf.mutatePos or conf.mutateYaw. All fields
 * are read and written through reflective FieldAccess handles, which are looked up once in the
 * static initialisers. A waypoint of any other class passes through unchanged.
 */
package dev.ixvatec.permixta.v12111.clientbound;

import com.mojang.datafixers.util.Either;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v12111.PermixtaConverter;

import java.util.UUID;

import net.minecraft.core.Vec3i;
import net.minecraft.network.protocol.game.ClientboundTrackedWaypointPacket;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.waypoints.TrackedWaypoint;
import net.minecraft.world.waypoints.Waypoint;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class TrackedWaypointTransformer
        extends PacketTransformer<ClientboundTrackedWaypointPacket, PermixtaConverter> {
    /**
     * The nested type is looked up by its binary name so that FIELD_TYPE can find the type field
     * by its declared class.
     */
    private static final Class<?> WAYPOINT_TYPE_CLASS = ReflectionUtil.getClazz("net.minecraft.world.waypoints.TrackedWaypoint$Type");
    /**
     * Each handle selects the first field (index 0) of the given declared type. These three fields
     * are the ones that every clone copies.
     */
    private static final FieldAccess<Either<UUID, String>> FIELD_IDENTIFIER = ReflectionUtil
            .getFieldAccess(TrackedWaypoint.class, Either.class, 0);
    private static final FieldAccess<Waypoint.Icon> FIELD_ICON = ReflectionUtil
            .getFieldAccess(TrackedWaypoint.class, Waypoint.Icon.class, 0);
    private static final FieldAccess<Object> FIELD_TYPE = ReflectionUtil
            .getFieldAccess(TrackedWaypoint.class, WAYPOINT_TYPE_CLASS, 0);

    // ChunkWaypoint
    private static final Class<?> CHUNK_WAYPOINT_CLASS = ReflectionUtil.getClazz("net.minecraft.world.waypoints.TrackedWaypoint$ChunkWaypoint");
    /**
     * The ChunkPos of a chunk waypoint is read from the original and written, after conversion,
     * onto the clone.
     */
    private static final FieldAccess<ChunkPos> FIELD_CHUNK_POS = ReflectionUtil.getFieldAccess(CHUNK_WAYPOINT_CLASS, ChunkPos.class, 0);

    // AzimuthWaypoint
    private static final Class<?> AZIMUTH_WAYPOINT_CLASS = ReflectionUtil.getClazz("net.minecraft.world.waypoints.TrackedWaypoint$AzimuthWaypoint");
    /**
     * The bearing angle of an azimuth waypoint, which mutateWaypoint passes through
     * conf.mutateYaw.
     */
    private static final FieldAccess<Float> FIELD_ANGLE = ReflectionUtil.getFieldAccess(AZIMUTH_WAYPOINT_CLASS, float.class, 0);

    // Vec3iWaypoint
    private static final Class<?> VEC3I_WAYPOINT_CLASS = ReflectionUtil.getClazz("net.minecraft.world.waypoints.TrackedWaypoint$Vec3iWaypoint");
    private static final FieldAccess<Vec3i> FIELD_VECTOR = ReflectionUtil.getFieldAccess(VEC3I_WAYPOINT_CLASS, Vec3i.class, 0);

    public TrackedWaypointTransformer(TransformerRegistry registry, PermixtaConverter config) {
        super(registry, config);
    }

    @Override
    public ClientboundTrackedWaypointPacket transform(ClientboundTrackedWaypointPacket packet) {
        return new ClientboundTrackedWaypointPacket(packet.operation(), mutateWaypoint(packet.waypoint()));
    }

    /**
     * Creates a bare instance of the same runtime subclass and copies the identifier, icon and
     * type into it. Subclass-specific fields are left for mutateWaypoint to fill, and the original
     * is never written to.
     */
    private TrackedWaypoint cloneWaypoint(TrackedWaypoint waypoint) {
        TrackedWaypoint newWaypoint = ReflectionUtil.newInstance(waypoint.getClass());
        FIELD_IDENTIFIER.set(newWaypoint, FIELD_IDENTIFIER.get(waypoint));
        FIELD_ICON.set(newWaypoint, FIELD_ICON.get(waypoint));
        FIELD_TYPE.set(newWaypoint, FIELD_TYPE.get(waypoint));
        return newWaypoint;
    }

    private TrackedWaypoint mutateWaypoint(TrackedWaypoint waypoint) {
        // Each branch clones before writing, so the received waypoint stays intact. For example, a
        // chunk waypoint's ChunkPos is read from the original, converted by conf.mutatePos, and
        // set on the clone.
        if (CHUNK_WAYPOINT_CLASS.isInstance(waypoint)) {
            TrackedWaypoint newWaypoint = cloneWaypoint(waypoint);
            FIELD_CHUNK_POS.set(newWaypoint, conf.mutatePos(FIELD_CHUNK_POS.get(waypoint)));
            return newWaypoint;
        } else if (AZIMUTH_WAYPOINT_CLASS.isInstance(waypoint)) {
            TrackedWaypoint newWaypoint = cloneWaypoint(waypoint);
            FIELD_ANGLE.set(newWaypoint, conf.mutateYaw(FIELD_ANGLE.get(waypoint)));
            return newWaypoint;
        } else if (VEC3I_WAYPOINT_CLASS.isInstance(waypoint)) {
            TrackedWaypoint newWaypoint = cloneWaypoint(waypoint);
            FIELD_VECTOR.set(newWaypoint, conf.mutatePos(FIELD_VECTOR.get(waypoint)));
            return newWaypoint;
        }
        // This is the same instance that was passed in, not a copy.
        return waypoint;
    }
}
