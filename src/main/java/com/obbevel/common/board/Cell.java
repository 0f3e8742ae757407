package com.obbevel.common.board;

/**
 * A cell of a board by its row and column.
 */
public final class Cell {
    private final int row;
    private final int column;

    /**
     * Row and column are kept as given; no bounds are checked.
     */
    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
