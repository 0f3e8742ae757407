/*
 * Checks figures on the grid: that generated ones have the asked number of distinct points, all
 * connected and touching the origin's axes, that serializing keeps the points, the ball style and
 * the mirror flag, and how mirroring moves points in odd columns and affects the subset test.
 */
package com.ralnoro.cats.blocks.figure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obbevel.common.geometry.GridPoint;
import com.obbevel.common.ui.CellType;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class FigureTest {
    /**
     * Takes x, y pairs, so figure(0, 0, 1, 0) has two points; an odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static GeneratedFigure figure(int... coordinates) {
        GeneratedFigure figure = new GeneratedFigure();
        Vector points = new Vector();
        for (int i = 0; i < coordinates.length; i += 2) {
            points.add(new GridPoint(coordinates[i], coordinates[i + 1]));
        }
        figure.setPoints(points);
        return figure;
    }

    @Test
    public void generatedFiguresHaveTheAskedNumberOfDistinctConnectedPointsFromTheOrigin() {
        // Every size from 1 to 8, with diagonal steps both barred and allowed.
        for (int size = 1; size <= 8; size++) {
            for (boolean straightOnly : new boolean[]{true, false}) {
                Vector points = GeneratedFigure.generate(size, straightOnly).getPoints();
                Set<GridPoint> distinct = new HashSet<>(points);
                assertEquals(size, distinct.size());
                int minX = Integer.MAX_VALUE;
                int minY = Integer.MAX_VALUE;
                Set<GridPoint> reached = new HashSet<>();
                reached.add((GridPoint) points.get(0));
                // Grows the reached set from the first point; size passes are enough, since every
                // pass adds at least the next ring of a connected figure.
                for (int pass = 0; pass < size; pass++) {
                    for (GridPoint p : distinct) {
                        minX = Math.min(minX, p.getX());
                        minY = Math.min(minY, p.getY());
                        for (GridPoint q : new HashSet<>(reached)) {
                            int dx = Math.abs(p.getX() - q.getX());
                            int dy = Math.abs(p.getY() - q.getY());
                            // Edge neighbours always connect; diagonal neighbours connect only
                            // when diagonals are allowed.
                            if (dx + dy == 1 || (!straightOnly && dx == 1 && dy == 1)) {
                                reached.add(p);
                            }
                        }
                    }
                }
                assertEquals(distinct, reached);
                // A minimum of 0 on both axes means the figure is moved against the origin.
                assertEquals(0, minX);
                assertEquals(0, minY);
            }
        }
    }

    @Test
    public void serializedFiguresComeBackWithPointsBallAndMirror() {
        GeneratedFigure figure = figure(0, 0, 0, 1, 1, 1);
        figure.setBallStyle(CellType.BONUS_2);
        figure.enableMirror();
        Figure copy = Figure.deserialize(figure.serialize());
        assertEquals(figure.getPoints(), copy.getPoints());
        assertEquals(CellType.BONUS_2, copy.getBallStyle());
        assertTrue(copy.isMirrored());
        // A figure with no ball style set comes back with BALL_0.
        assertEquals(CellType.BALL_0, Figure.deserialize(figure(0, 0).serialize()).getBallStyle());
    }

    @Test
    public void onlyFiguresReachingAPositiveYAreMirroredAndMirroringShiftsOddColumns() {
        // Every point of this figure has y 0, so enabling the mirror has no effect.
        GeneratedFigure flat = figure(0, 0, 1, 0, 2, 0);
        flat.enableMirror();
        assertFalse(flat.isMirrored());
        assertEquals(flat.getPoints(), flat.getMirroredPoints());

        GeneratedFigure bent = figure(0, 0, 0, 1, 1, 1, 0, 2);
        // Before enableMirror, points with odd y move one step up in x: (0,1) becomes (1,1) and
        // (1,1) becomes (2,1).
        assertEquals(figure(0, 0, 1, 1, 2, 1, 0, 2).getPoints(), bent.getMirroredPoints());
        bent.enableMirror();
        assertTrue(bent.isMirrored());
        // Once mirrored, the same points move one step down in x instead: (0,1) becomes (-1,1) and
        // (1,1) becomes (0,1).
        assertEquals(figure(0, 0, -1, 1, 0, 1, 0, 2).getPoints(), bent.getMirroredPoints());
        // The same points in another order still match, while a figure without (0,2) does not.
        assertTrue(bent.isSubsetOf(figure(0, 2, 1, 1, 0, 1, 0, 0)));
        assertFalse(bent.isSubsetOf(figure(0, 0, 0, 1, 1, 1)));
    }
}
