/*
 * Checks under Robolectric that generated levels are consistent: for each of several
 * completed-level counts it stores that count, sets up DataProvider, builds a level, and checks
 * the level against its own figures and placements. placedCells and freeCells both write cells as
 * "row,col" strings, so their sets compare directly.
 */
package com.ralnoro.cats.blocks.levelgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.obbevel.common.geometry.GridPoint;
import com.obbevel.common.progress.LevelProgress;
import com.obbevel.common.ui.CellType;
import com.ralnoro.cats.blocks.data.DataProvider;
import com.ralnoro.cats.blocks.figure.Figure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LevelGeneratorTest {
    static void progress(int levelsDone) {
        Context context = RuntimeEnvironment.getApplication();
        LevelProgress progress = new LevelProgress(context, "catsbox");
        // The generator reads its progress from this stored count, so each round can test a
        // different stage of play.
        progress.putInt(LevelProgress.LEVEL_COUNT, levelsDone);
        DataProvider.initInstance(progress, context);
    }

    /**
     * The cells that the level's own placements cover, by the placement rule; none twice.
     */
    static Set<String> placedCells(Level level) {
        Set<String> cells = new HashSet<>();
        for (Object item : level.getPlacements()) {
            PlacedPiece placed = (PlacedPiece) item;
            Figure figure = placed.getBlock();
            int row = placed.getPosition().x;
            int col = placed.getPosition().y;
            // Column parity and the figure's own flag combine like an exclusive or: at column 3 an
            // unmirrored figure uses its mirrored points, while at column 4 it uses its plain
            // points.
            boolean mirrored = (col % 2 == 1 && !figure.isMirrored()) || (col % 2 == 0 && figure.isMirrored());
            for (Object point : mirrored ? figure.getMirroredPoints() : figure.getPoints()) {
                String cell = (row + ((GridPoint) point).getX()) + "," + (col + ((GridPoint) point).getY());
                // add returns false for a cell that is already in the set, so overlapping
                // placements fail the test here.
                assertTrue("covered twice: " + cell, cells.add(cell));
            }
        }
        return cells;
    }

    static Set<String> freeCells(Level level) {
        Set<String> cells = new HashSet<>();
        for (int row = 0; row < level.getRowCount(); row++) {
            for (int col = 0; col < level.getColumnCount(); col++) {
                // Only LEVEL_0 cells count as free, so these are exactly the cells the figures
                // must fill.
                if (((ArrayList) level.grid.get(row)).get(col) == CellType.LEVEL_0) {
                    cells.add(row + "," + col);
                }
            }
        }
        return cells;
    }

    @Test
    public void levelsAreSolvedByTheirOwnPlacements() {
        // Repeated counts build more than one level at the same progress.
        for (int done : new int[]{0, 1, 2, 3, 3, 3, 20, 20, 60, 60, 150, 300, 600}) {
            progress(done);
            Level level = LevelGenerator.generateLevel();
            int figureCells = 0;
            for (Object figure : level.getShapes()) {
                figureCells += ((Figure) figure).getPointCount();
            }
            String at = "after " + done + " levels: " + BoardCodec.serialize(level);
            // The figures' total point count must match the number of free cells, so the pieces
            // fill the board with nothing left over.
            assertEquals(at, freeCells(level).size(), figureCells);
            assertEquals(at, freeCells(level), placedCells(level));
            assertTrue(at, LevelCache.isSolvable(level));
        }
    }
}
