package com.obbevel.common.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The tiles of a board in rows and columns of square cells, laid out as a hex grid: odd columns
 * stand half a cell lower.
 */
public final class Board extends FrameLayout {
    private final Tile[][] tiles;
    private final int cellSize;

    public Board(Context context, int rows, int columns, int cellSize) {
        super(context);
        this.tiles = new Tile[rows][columns];
        this.cellSize = cellSize;
    }

    public void setTile(int row, int col, Tile tile) {
        tiles[row][col] = tile;
        LayoutParams params = new LayoutParams(cellSize, cellSize);
        params.leftMargin = col * cellSize;
        // With cellSize 40, cell (2, 3) gets left margin 120 and top margin 80 + 20 = 100.
        params.topMargin = row * cellSize + col % 2 * cellSize / 2;
        addView(tile, params);
    }

    public Tile cellAt(int row, int col) {
        return tiles[row][col];
    }

    public int getRowCount() {
        return tiles.length;
    }

    public int getColumnCount() {
        // Takes the width from the first row, so a board with zero rows throws here.
        return tiles[0].length;
    }

    /**
     * Shows every tile: tiles set on the board stay transparent until this first refresh.
     */
    public void refresh() {
        for (Tile[] row : tiles) {
            // Every position must hold a tile before refresh, or the loop meets null.
            for (Tile tile : row) {
                tile.setAlpha(1.0d);
                tile.refresh();
            }
        }
    }
}
