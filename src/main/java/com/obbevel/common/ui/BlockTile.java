package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.ResourceLoader;

/**
 * A cell of the level, of the given type.
 */
public final class BlockTile extends Tile {
    public BlockTile(Context context, ResourceLoader resourceLoader, int row, int col, CellType type) {
        // row and col are not kept; Board places the tile.
        super(context, resourceLoader, type);
    }
}
