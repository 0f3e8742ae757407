package com.ralnoro.cats.blocks;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obbevel.common.geometry.GridPoint;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.CellType;
import com.ralnoro.cats.blocks.figure.Figure;
import com.ralnoro.cats.blocks.levelgen.PlacedPiece;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the real CatsBox as a player would: starts it, lets its loopers run, drags figures.
 */
public final class Play {
    /**
     * setup runs create, start and resume. The level may come from background work, so this waits
     * until currentLevel is set.
     */
    public static CatsBox start(Intent intent) {
        CatsBox box = Robolectric.buildActivity(CatsBox.class, intent).setup().get();
        settle(() -> box.currentLevel != null);
        return box;
    }

    /**
     * Runs the main looper, giving background work time to post, until the condition holds.
     */
    public static void settle(BooleanSupplier done) {
        // Each of at most 100 rounds advances the main looper by 100 ms and sleeps 10 ms so
        // background threads can post. The condition is checked only from the sixth round on, so
        // state from before the action cannot end the wait early. After 100 rounds it fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (i >= 5 && done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the game did not settle");
    }

    /**
     * This runs just six rounds, i.e. 600 ms of looper time.
     */
    static void settle() {
        settle(() -> true);
    }

    /**
     * Drags a tray figure with the finger to the board cell at row, col and lifts it there.
     */
    static void drag(CatsBox box, Figure figure, int row, int col) {
        View view = box.getWindow().getDecorView().findViewWithTag(figure);
        Board board = box.boardGrid;
        int[] from = new int[2];
        int[] to = new int[2];
        view.getLocationInWindow(from);
        box.gameBoard.getLocationInWindow(to);
        // The target is the centre of cell row, col in window coordinates, made relative to the
        // figure view. Odd columns sit half a cell lower. With cellSize 40 and row 0, column 0
        // aims 20 below the board top and column 1 aims 40 below it.
        float x = to[0] + board.getLeft() + col * box.cellSize + box.cellSize / 2f - from[0];
        float y = to[1] + board.getTop() + row * box.cellSize + col % 2 * box.cellSize / 2 + box.cellSize / 2f - from[1];
        // The finger goes down at 1,1 inside the figure, then moves and lifts at the target.
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /**
     * Drags the tray figure of a placement (the same figure, or its copy in a decoded level) there.
     */
    static void place(CatsBox box, PlacedPiece placement) {
        // The tray is copied first because a drop removes the figure from it. Figures match by
        // serial form, so a copy from a decoded level matches too, and every matching tray figure
        // is dragged.
        for (Object figure : box.remainingFigures.toArray()) {
            if (((Figure) figure).serialize().equals(placement.getBlock().serialize())) {
                // The position's x is the row and its y the column.
                drag(box, (Figure) figure, placement.getPosition().x, placement.getPosition().y);
            }
        }
    }

    /**
     * Depth-first search that returns the first view of the type, or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x, y, 0));
    }

    /**
     * What the screen shows: the level label, the board a row a line ('.' free, '#' blocked, a
     * letter for the ball kind on a cell) and the figures in the tray.
     */
    static String screen(CatsBox box) {
        StringBuilder text = new StringBuilder("Level ").append(box.levelLabel.getText()).append('\n');
        for (int row = 0; row < box.boardGrid.getRowCount(); row++) {
            for (int col = 0; col < box.boardGrid.getColumnCount(); col++) {
                text.append(symbol(box.contentAt(row, col)));
            }
            text.append('\n');
        }
        for (Object item : box.remainingFigures) {
            Figure figure = (Figure) item;
            // Each figure is drawn in a 4 by 6 grid, x as the line. A point outside it throws
            // ArrayIndexOutOfBoundsException.
            char[][] shape = new char[4][6];
            for (Object point : figure.getPoints()) {
                shape[((GridPoint) point).getX()][((GridPoint) point).getY()] = symbol(figure.getBallStyle());
            }
            text.append("Figure:\n");
            for (char[] line : shape) {
                // Unset cells become spaces, trailing spaces are cut and empty lines are dropped.
                String cells = new String(line).replace('\0', ' ').replaceAll(" +$", "");
                text.append(cells.isEmpty() ? "" : cells + "\n");
            }
        }
        return text.toString();
    }

    static char symbol(CellType type) {
        // This relies on CellType's order: LEVEL_0 is '.', every type before BALL_0 is '#', BALL_0
        // is 'a', the next 'b', and so on.
        return type == CellType.LEVEL_0 ? '.'
                : type.compareTo(CellType.BALL_0) < 0 ? '#' : (char) ('a' + type.ordinal() - CellType.BALL_0.ordinal());
    }
}
