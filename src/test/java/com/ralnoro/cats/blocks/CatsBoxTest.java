/*
 * Plays level one through the real activity: places a figure, takes it back by touching its board
 * cell, drops the other figure where it does not fit, then solves the level. The screen text, the
 * tray size, the penalty and the keys of the hint animations are checked at each step, ending on
 * level two with a full tray and an idle turn controller.
 */
package com.ralnoro.cats.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.ralnoro.cats.blocks.data.DataProvider;
import com.ralnoro.cats.blocks.levelgen.PlacedPiece;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CatsBoxTest {
    @Test
    public void solvingLevelOneWithATakeBackBringsLevelTwo() {
        CatsBox box = Play.start(new Intent(Intent.ACTION_MAIN));
        // The first 20 characters are the label line "Level 1\n" (8) plus three 4-character rows
        // of the 3x3 board.
        assertEquals("Level 1\n...\n.#.\n...\n", Play.screen(box).substring(0, 20));
        PlacedPiece first = (PlacedPiece) box.currentLevel.getPlacements().get(0);
        PlacedPiece second = (PlacedPiece) box.currentLevel.getPlacements().get(1);
        // The hint pulses the cells of the first figure of the level's solution.
        assertEquals(new HashSet<>(Arrays.asList(0, 100, 200, 201)), box.animations.keySet());

        Play.place(box, first);
        View firstView = box.getWindow().getDecorView().findViewWithTag(first.getBlock());
        // A placed figure's tray view is hidden, not removed.
        assertEquals(View.INVISIBLE, firstView.getVisibility());
        assertEquals(1, box.remainingFigures.size());
        // Touching a placed cell takes the figure back into the tray, at a penalty.
        float x = box.boardGrid.getLeft() + box.cellSize / 2f;
        // The touch point is the centre of the board's first cell, relative to the board's parent
        // view.
        float y = box.boardGrid.getTop() + box.cellSize / 2f;
        box.gameBoard.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, x, y, 0));
        Play.settle();
        assertEquals(View.VISIBLE, firstView.getVisibility());
        // A single take-back adds 1 to the penalty.
        assertEquals(1, box.penaltyScore);
        assertEquals("Level 1\n...\n.#.\n...\n", Play.screen(box).substring(0, 20));

        // A drop where the figure does not fit leaves it in the tray.
        Play.drag(box, second.getBlock(), 0, 0);
        // Both figures are still in the tray, so the failed drop changed nothing.
        assertEquals(2, box.remainingFigures.size());

        Play.place(box, first);
        // Once the first figure is placed, the hint moves on to another set of cells.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 102, 202)), box.animations.keySet());
        Play.place(box, second);
        // Solving the level raises the solved-level count from 0 to 1.
        assertEquals(1, DataProvider.getInstance().getCount());
        assertTrue(Play.screen(box).startsWith("Level 2\n..#\n...\n...\n"));
        assertEquals(2, box.remainingFigures.size());
        // No turn is left running after the level change.
        assertFalse(box.turnController.isBusy());
    }
}
