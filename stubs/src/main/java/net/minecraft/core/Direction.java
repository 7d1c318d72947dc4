// Stand-in for the host: only what this plug-in calls.
package net.minecraft.core;

public enum Direction {
    DOWN(Axis.Y), UP(Axis.Y), NORTH(Axis.Z), SOUTH(Axis.Z), WEST(Axis.X), EAST(Axis.X);

    private static final Direction[] VALUES = values();
    private final Axis axis;

    Direction(Axis axis) {
        this.axis = axis;
    }

    public int get3DDataValue() {
        return ordinal();
    }

    public static Direction from3DDataValue(int value) {
        return VALUES[Math.abs(value % VALUES.length)];
    }

    public Axis getAxis() {
        return axis;
    }

    public int getStepX() {
        return this == EAST ? 1 : this == WEST ? -1 : 0;
    }

    public int getStepZ() {
        return this == SOUTH ? 1 : this == NORTH ? -1 : 0;
    }

    public Direction getOpposite() {
        return VALUES[ordinal() ^ 1];
    }

    /** Seen from above: north, east, south, west. */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            // Unlike Minecraft's Direction, which prints facings lowercase, this stub's message
            // names the facing in capitals, as DOWN.
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public enum Axis {
        X, Y, Z
    }
}
