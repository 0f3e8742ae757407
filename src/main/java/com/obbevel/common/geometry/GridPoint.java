package com.obbevel.common.geometry;

/**
 * A point of a figure on a level grid; two points are equal when their coordinates are.
 */
public final class GridPoint {
    private final int x;
    private final int y;

    public GridPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isSame(GridPoint other) {
        return x == other.x && y == other.y;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GridPoint && isSame((GridPoint) other);
    }

    @Override
    public int hashCode() {
        // Equal points give equal hashes, as equals requires; (1, 2) hashes to 33.
        return 31 * x + y;
    }
}
