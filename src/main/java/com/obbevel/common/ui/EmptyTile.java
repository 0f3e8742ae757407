package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.ResourceLoader;

/**
 * A board position that is no cell of the level.
 */
public final class EmptyTile extends Tile {
    public EmptyTile(Context context, ResourceLoader resourceLoader, int row, int col) {
        // Drawn with the empty drawable; row and col are not kept.
        super(context, resourceLoader, CellType.EMPTY);
    }
}
