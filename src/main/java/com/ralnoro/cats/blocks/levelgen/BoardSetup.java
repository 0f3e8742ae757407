/*
 * Turns a Level into tiles on a Board and keeps the level's shapes in static state shared by every
 * caller. populate creates one tile per grid cell, then replaces cells with a new list of the same
 * Figure objects and records whether the level used a CellList. getCells exposes that list and
 * reset clears selected.
 */
package com.ralnoro.cats.blocks.levelgen;

import android.content.Context;

import com.obbevel.common.ResourceLoader;
import com.obbevel.common.ui.BlockTile;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.CellType;
import com.obbevel.common.ui.EmptyTile;
import com.obbevel.common.ui.Tile;
import com.ralnoro.cats.blocks.figure.Figure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class BoardSetup {
    static Random random = new Random();
    static ArrayList cells = new ArrayList();
    static boolean usesCustomList = false;
    static Figure selected = null;

    public static void populate(Context context, ResourceLoader resourceLoader, Board board, Level level) {
        ArrayList<ArrayList<CellType>> grid = level.grid;
        for (int row = 0; row < grid.size(); row++) {
            ArrayList<CellType> boardRow = grid.get(row);
            // Rows come from the grid size but columns from getColumnCount, so each row must hold
            // at least that many cells.
            for (int col = 0; col < level.getColumnCount(); col++) {
                CellType cellType = boardRow.get(col);
                Tile imageTile = null;
                // EMPTY and SHADOW cells both become an EmptyTile; every other type becomes a
                // BlockTile carrying its CellType.
                switch (cellType) {
                    case EMPTY:
                        imageTile = new EmptyTile(context, resourceLoader, row, col);
                        break;
                    case SHADOW:
                        imageTile = new EmptyTile(context, resourceLoader, row, col);
                        break;
                    default:
                        imageTile = new BlockTile(context, resourceLoader, row, col, cellType);
                        break;
                }
                imageTile.setAlpha(0.0d);
                imageTile.refresh();
                board.setTile(row, col, imageTile);
            }
        }

        ArrayList shapeQueue = level.shapes;
        // Copying into a new list means later changes to level.shapes do not change cells, though
        // both share the Figure objects.
        ArrayList freshCells = new ArrayList(shapeQueue.size());
        Iterator iterator = shapeQueue.iterator();
        while (iterator.hasNext()) {
            Figure figure = (Figure) iterator.next();
            freshCells.add(figure);
        }
        cells = freshCells;
        usesCustomList = level.shapes instanceof CellList;
    }

    public static ArrayList getCells() {
        return cells;
    }

    public static void reset() {
        selected = null;
    }
}
