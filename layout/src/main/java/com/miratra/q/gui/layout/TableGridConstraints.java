/*
 * Holds one component's placement as an immutable value. The fields are a starting row and column,
 * the height and width it spans, and one flag for each edge. The constructor checks the ranges
 * once, and the getters only return the stored values.
 */
package com.miratra.q.gui.layout;

public final class TableGridConstraints {
    private final int row;
    private final int column;
    private final int height;
    private final int width;

    private final boolean stickTop;
    private final boolean stickBottom;
    private final boolean stickLeft;
    private final boolean stickRight;

    /**
     * The parameters take the flags in the order top, left, bottom, right, which differs from the
     * field order, so callers must pass them positionally in that sequence.
     */
    public TableGridConstraints(final int row, final int column, final int height, final int width, final boolean stickTop, final boolean stickLeft, final boolean stickBottom,
            final boolean stickRight) {
        // A row or column of 0 is accepted; only negative values are rejected.
        if (row < 0) {
            throw new IllegalArgumentException("row must be positive");
        }
        if (column < 0) {
            throw new IllegalArgumentException("column must be positive");
        }
        // A height or width of 0 or less is rejected, so every component spans at least one unit
        // in each direction.
        if (height < 1) {
            throw new IllegalArgumentException("height must be non-zero positive");
        }
        if (width < 1) {
            throw new IllegalArgumentException("width must be non-zero positive");
        }

        this.row = row;
        this.column = column;
        this.height = height;
        this.width = width;
        this.stickTop = stickTop;
        this.stickLeft = stickLeft;
        this.stickBottom = stickBottom;
        this.stickRight = stickRight;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isStickTop() {
        return stickTop;
    }

    public boolean isStickBottom() {
        return stickBottom;
    }

    public boolean isStickLeft() {
        return stickLeft;
    }

    public boolean isStickRight() {
        return stickRight;
    }
}
