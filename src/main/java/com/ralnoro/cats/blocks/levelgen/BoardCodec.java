/*
 * Converts a Level to one flat comma-separated string and back. serialize writes a header of row
 * count, column count and shape count, then each grid cell's CellType name in row-major order,
 * then each shape as style name, point count, mirror flag and x,y pairs, and last, only when
 * placements is non-null, a placement count followed by key:x.y^ entries. deserialize reads the
 * same fields in the same order by cutting the string at the next separator each time, so the two
 * methods must change together.
 */
package com.ralnoro.cats.blocks.levelgen;

import android.graphics.Point;

import com.obbevel.common.geometry.GridPoint;
import com.obbevel.common.ui.CellType;
import com.ralnoro.cats.blocks.figure.Figure;
import com.ralnoro.cats.blocks.figure.GeneratedFigure;

import java.util.ArrayList;
import java.util.Vector;

public final class BoardCodec {
    /**
     * Builds the string by concatenation in one pass; the grid needs at least one row, since the
     * width is read from row 0. Example: a 1x2 grid of EMPTY and SHADOW with no shapes and null
     * placements gives "1,2,0,EMPTY,SHADOW,".
     */
    public static String serialize(Level level) {
        ArrayList<ArrayList<CellType>> board = level.grid;
        ArrayList<Figure> shapeQueue = level.shapes;
        int height = board.size();
        int width = board.get(0).size();
        int shapeQueueCount = shapeQueue.size();
        String result = height + "," + width + "," + shapeQueueCount + ",";
        int row = 0;
        while (row < height) {
            int col = 0;
            while (col < width) {
                CellType cell = board.get(row).get(col);
                result += cell.name() + ",";
                col++;
            }
            row++;
        }
        // The point count comes before the coordinates so the reader knows how many x,y pairs to
        // consume, and the mirror flag is written as true or false.
        for (int shapeIndex = 0; shapeIndex < shapeQueueCount; shapeIndex++) {
            Figure shape = shapeQueue.get(shapeIndex);
            Vector points = shape.getPoints();
            CellType ballStyle = shape.getBallStyle();
            result += ballStyle.name() + ",";
            result += points.size() + ",";
            result += shape.isMirrored() + ",";
            for (int pointIndex = 0; pointIndex < points.size(); pointIndex++) {
                result += ((GridPoint) points.get(pointIndex)).getX() + ",";
                result += ((GridPoint) points.get(pointIndex)).getY() + ",";
            }
        }
        // With null placements this section is left out, which deserialize detects by finding no
        // further comma. Entries end in ^ rather than a comma, and use a colon before the position
        // and a dot between x and y.
        if (level.placements != null) {
            result += level.placements.size() + ",";
            for (int placementIndex = 0; placementIndex < level.placements.size(); placementIndex++) {
                PlacedPiece placedPiece = (PlacedPiece) level.placements.get(placementIndex);
                Point position = placedPiece.position;
                result += placedPiece.block.serialize() + ":" + position.x + "." + position.y + "^";
            }
        }
        return result;
    }

    /**
     * Returns null on any parse failure or when the row count is -1. Otherwise the header counts
     * set how many tokens each loop takes from rest, which holds the unread tail after the last
     * separator consumed.
     */
    public static Level deserialize(String str) {
        Level level = null;
        try {
            int rows = Integer.parseInt(str.substring(0, str.indexOf(",")));
            String afterRows = str.substring(str.indexOf(",") + 1);
            int columns = Integer.parseInt(afterRows.substring(0, afterRows.indexOf(",")));
            String afterColumns = afterRows.substring(afterRows.indexOf(",") + 1);
            int figureCount = Integer.parseInt(afterColumns.substring(0, afterColumns.indexOf(",")));
            String rest = afterColumns.substring(afterColumns.indexOf(",") + 1);
            // A row count of -1 skips all parsing and leaves level null.
            if (rows != -1) {
                ArrayList<ArrayList<CellType>> grid = new ArrayList<>();
                ArrayList<Figure> figures = new ArrayList<>();
                for (int row = 0; row < rows; row++) {
                    ArrayList<CellType> gridRow = new ArrayList<>(columns);
                    for (int col = 0; col < columns; col++) {
                        CellType cellType = CellType.fromName(rest.substring(0, rest.indexOf(",")));
                        rest = rest.substring(rest.indexOf(",") + 1);
                        gridRow.add(cellType);
                    }
                    grid.add(gridRow);
                }
                for (int figureIndex = 0; figureIndex < figureCount; figureIndex++) {
                    GeneratedFigure figure = new GeneratedFigure();
                    Vector vector = new Vector();
                    CellType ballStyle = CellType.fromName(rest.substring(0, rest.indexOf(",")));
                    String afterStyle = rest.substring(rest.indexOf(",") + 1);
                    figure.setBallStyle(ballStyle);
                    int pointCount = Integer.parseInt(afterStyle.substring(0, afterStyle.indexOf(",")));
                    String afterCount = afterStyle.substring(afterStyle.indexOf(",") + 1);
                    // Boolean.parseBoolean yields true only for "true", ignoring case, so any
                    // other token reads as not mirrored.
                    Boolean verticalMirror = Boolean.parseBoolean(afterCount.substring(0, afterCount.indexOf(",")));
                    rest = afterCount.substring(afterCount.indexOf(",") + 1);
                    for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                        int x = Integer.parseInt(rest.substring(0, rest.indexOf(",")));
                        String afterX = rest.substring(rest.indexOf(",") + 1);
                        int y = Integer.parseInt(afterX.substring(0, afterX.indexOf(",")));
                        rest = afterX.substring(afterX.indexOf(",") + 1);
                        vector.add(new GridPoint(x, y));
                    }
                    figure.setPoints(vector);
                    if (verticalMirror) {
                        figure.enableMirror();
                    }
                    figures.add(figure);
                }
                ArrayList<PlacedPiece> placements;
                // Separates a string that ends after the shapes, written with null placements,
                // from one with a placement section. A count of 0 leaves "0," here, so it yields
                // an empty list rather than null.
                if (rest.indexOf(",") != -1) {
                    // A failure in this section only sets placements to null; the grid and shapes
                    // already parsed are still returned.
                    try {
                        int placementCount = Integer.parseInt(rest.substring(0, rest.indexOf(",")));
                        String remaining = rest.substring(rest.indexOf(",") + 1);
                        placements = new ArrayList<>();
                        for (int placementIndex = 0; placementIndex < placementCount; placementIndex++) {
                            // Each entry runs up to the next ^, and the first colon and first dot
                            // split it, so "K:3.4^" gives figure key K at x 3, y 4.
                            String entry = remaining.substring(0, remaining.indexOf("^"));
                            String figureKey = entry.substring(0, entry.indexOf(":"));
                            String position = entry.substring(entry.indexOf(":") + 1);
                            Figure placedFigure = Figure.deserialize(figureKey);
                            String x = position.substring(0, position.indexOf("."));
                            String y = position.substring(position.indexOf(".") + 1);
                            PlacedPiece placedPiece = new PlacedPiece(placedFigure, new Point(Integer.parseInt(x), Integer.parseInt(y)));
                            remaining = remaining.substring(remaining.indexOf("^") + 1);
                            placements.add(placedPiece);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        placements = null;
                    }
                } else {
                    placements = null;
                }
                return new Level(grid, figures, placements);
            }
        } catch (Exception e2) {
            // malformed data yields null
        }
        return level;
    }
}
