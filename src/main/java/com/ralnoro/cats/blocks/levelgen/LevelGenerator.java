package com.ralnoro.cats.blocks.levelgen;

import android.graphics.Point;

import com.obbevel.common.geometry.GridPoint;
import com.obbevel.common.ui.CellType;
import com.ralnoro.cats.blocks.data.DataProvider;
import com.ralnoro.cats.blocks.figure.Figure;
import com.ralnoro.cats.blocks.figure.GeneratedFigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

public final class LevelGenerator {
	/**
	 * Seven distinct kinds; every piece in one level takes a different kind, so a level can hold
	 * at most seven pieces before the draw below runs out.
	 */
	public static Set<CellType> ballKinds = new HashSet<CellType>();
	static {
		ballKinds.add(CellType.BALL_1);
		ballKinds.add(CellType.BALL_2);
		ballKinds.add(CellType.BALL_3);
		ballKinds.add(CellType.BALL_4);
		ballKinds.add(CellType.BALL_5);
		ballKinds.add(CellType.BONUS_1);
		ballKinds.add(CellType.BONUS_2);
	}

	/**
	 * Hand-crafted levels for the very easy start, generated ones after that.
	 * Any failure leads to another attempt.
	 */
	public static Level generateLevel() {
		// Any exception, including running out of ball kinds or a failed placement, falls to the
		// catch and the loop tries again, so this method only returns a level and never throws.
		while (true) {
			try {
				// The first three levels are fixed layouts chosen by how many entries DataProvider
				// holds; from the fourth on levels are random.
				if (DataProvider.getInstance().getSize() == 0) {
					ArrayList firstHalf = new ArrayList();
					firstHalf.add(CellType.LEVEL_0);
					firstHalf.add(CellType.LEVEL_0);
					firstHalf.add(CellType.LEVEL_0);

					ArrayList secondHalf = new ArrayList();
					secondHalf.add(CellType.LEVEL_0);
					secondHalf.add(CellType.SHADOW);
					secondHalf.add(CellType.LEVEL_0);

					ArrayList grid = new ArrayList();
					grid.add(firstHalf);
					grid.add(secondHalf);
					// The third row is a copy so that rows never share one list.
					grid.add(firstHalf.clone());

					ArrayList shapes = new ArrayList();

					GeneratedFigure f1 = new GeneratedFigure();
					Vector f1p = new Vector();
					f1p.add(new GridPoint(0, 0));
					f1p.add(new GridPoint(0, 1));
					f1p.add(new GridPoint(1, 1));
					f1p.add(new GridPoint(2, 1));
					f1.setPoints(f1p);

					GeneratedFigure f2 = new GeneratedFigure();
					Vector f2p = new Vector();
					f2p.add(new GridPoint(0, 0));
					f2p.add(new GridPoint(1, 0));
					f2p.add(new GridPoint(2, 0));
					f2p.add(new GridPoint(2, 1));
					f2.setPoints(f2p);

					f1.enableMirror();
					shapes.add(f2);
					shapes.add(f1);

					ArrayList placements = new ArrayList();
					placements.add(new PlacedPiece(f2, new Point(0, 0)));
					placements.add(new PlacedPiece(f1, new Point(0, 1)));

					Vector ballKindsC = new Vector();
					ballKindsC.addAll(ballKinds);

					Random r = new Random();
					// Removing each drawn kind from the copy keeps the two pieces in different
					// ball kinds.
					f1.setBallStyle((CellType) ballKindsC.remove(r.nextInt(ballKindsC.size())));
					f2.setBallStyle((CellType) ballKindsC.remove(r.nextInt(ballKindsC.size())));

					return new Level(grid, shapes, placements);
				} else if (DataProvider.getInstance().getSize() == 1) {
					ArrayList firstHalf = new ArrayList();
					firstHalf.add(CellType.LEVEL_0);
					firstHalf.add(CellType.LEVEL_0);
					firstHalf.add(CellType.SHADOW);

					ArrayList secondHalf = new ArrayList();
					secondHalf.add(CellType.LEVEL_0);
					secondHalf.add(CellType.LEVEL_0);
					secondHalf.add(CellType.LEVEL_0);

					ArrayList grid = new ArrayList();
					grid.add(firstHalf);
					grid.add(secondHalf);
					grid.add(secondHalf.clone());

					ArrayList shapes = new ArrayList();

					GeneratedFigure f1 = new GeneratedFigure();
					Vector f1p = new Vector();
					f1p.add(new GridPoint(0, 0));
					f1p.add(new GridPoint(0, 1));
					f1p.add(new GridPoint(1, 0));
					f1p.add(new GridPoint(2, 0));
					f1.setPoints(f1p);
					shapes.add(f1);

					GeneratedFigure f2 = new GeneratedFigure();
					Vector f2p = new Vector();
					f2p.add(new GridPoint(1, 0));
					f2p.add(new GridPoint(0, 0));
					f2p.add(new GridPoint(1, 1));
					f2p.add(new GridPoint(0, 1));
					f2.setPoints(f2p);
					f2.enableMirror();
					shapes.add(f2);

					Vector ballKindsC = new Vector();
					ballKindsC.addAll(ballKinds);

					Random r = new Random();
					f1.setBallStyle((CellType) ballKindsC.remove(r.nextInt(ballKindsC.size())));
					f2.setBallStyle((CellType) ballKindsC.remove(r.nextInt(ballKindsC.size())));

					ArrayList pl = new ArrayList();
					pl.add(new PlacedPiece(f1, new Point(0, 0)));
					pl.add(new PlacedPiece(f2, new Point(1, 1)));

					return new Level(grid, shapes, pl);
				} else if (DataProvider.getInstance().getSize() == 2) {
					ArrayList firstHalf = new ArrayList();
					firstHalf.add(CellType.LEVEL_0);
					firstHalf.add(CellType.LEVEL_0);
					firstHalf.add(CellType.LEVEL_0);
					firstHalf.add(CellType.LEVEL_0);

					ArrayList grid = new ArrayList();
					grid.add(firstHalf);
					grid.add(firstHalf.clone());
					grid.add(firstHalf.clone());

					ArrayList shapes = new ArrayList();

					GeneratedFigure f1 = new GeneratedFigure();
					Vector f1p = new Vector();
					f1p.add(new GridPoint(0, 0));
					f1p.add(new GridPoint(0, 1));
					f1p.add(new GridPoint(0, 2));
					f1p.add(new GridPoint(0, 3));
					f1.setPoints(f1p);
					shapes.add(f1);

					GeneratedFigure f2 = new GeneratedFigure();
					Vector f2p = new Vector();
					f2p.add(new GridPoint(1, 0));
					f2p.add(new GridPoint(0, 0));
					f2p.add(new GridPoint(1, 1));
					f2p.add(new GridPoint(0, 1));
					f2.setPoints(f2p);
					shapes.add(f2);

					GeneratedFigure f3 = new GeneratedFigure();
					Vector f3p = new Vector();
					f3p.add(new GridPoint(1, 0));
					f3p.add(new GridPoint(0, 0));
					f3p.add(new GridPoint(1, 1));
					f3p.add(new GridPoint(0, 1));
					f3.setPoints(f3p);
					shapes.add(f3);

					Vector ballKindsC = new Vector();
					ballKindsC.addAll(ballKinds);

					Random r = new Random();

					f1.setBallStyle((CellType) ballKindsC.remove(r.nextInt(ballKindsC.size())));
					f2.setBallStyle((CellType) ballKindsC.remove(r.nextInt(ballKindsC.size())));
					// Three draws from seven kinds; the copy shrinks by one each time so r.nextInt
					// always gets a positive bound.
					f3.setBallStyle((CellType) ballKindsC.remove(r.nextInt(ballKindsC.size())));

					ArrayList pl = new ArrayList();
					pl.add(new PlacedPiece(f1, new Point(0, 0)));
					pl.add(new PlacedPiece(f2, new Point(1, 2)));
					pl.add(new PlacedPiece(f3, new Point(1, 0)));

					return new Level(grid, shapes, pl);
				} else {
					return generateFallbackLevel();
				}
			} catch (Exception e) {
				// try again
			}
		}
	}

	/**
	 * Generates a random level, using fewer pieces when placing them keeps
	 * failing.
	 */
	private static Level generateFallbackLevel() {
		// Grid side grows with the piece count: up to 5 pieces fit 5x5 (or 6x6 half the time at
		// 5), 6 take 7x7, more take 8x8.
		int figures = Difficulty.nextFigureSize();
		boolean randomSize = ((int) (2 * Math.random())) == 1;
		int gridSize = 5;
		if (figures <= 3) {
			gridSize = 5;
		} else if (figures == 4) {
			gridSize = 5;
		} else if (figures == 5) {
			gridSize = randomSize ? 6 : 5;
		} else if (figures == 6) {
			gridSize = 7;
		} else {
			gridSize = 8;
		}

		ArrayList block = new ArrayList();
		ArrayList positions = new ArrayList();
		int retries = 0;
		// First stage: up to 100 tries at full piece count on the chosen grid size; each try
		// starts from a fresh set of pieces.
		do {
			block = createPieces(figures);

			// Copied before placePieces empties the list, so the level still lists every shape.
			ArrayList origBlockset = (ArrayList) block.clone();
			int[][] out = new int[gridSize][gridSize];
			positions = new ArrayList();
			HashMap verticalOffsets = placePieces(out, block, positions);
			// Leftover pieces mean placement stopped early; continue jumps to the loop condition,
			// which ends this stage after 100 failures.
			if (block.size() != 0) { // retry
				retries++;
				continue;
			}

			ArrayList compact = compactGrid(out, verticalOffsets, positions);
			return new Level(compact, origBlockset, positions);
		} while (block.size() > 0 && retries < 100);

		// Second stage drops pieces (three above 7, else one) and uses a 7x7 grid for up to 10
		// tries.
		if (figures > 7) {
			figures -= 3;
		} else {
			figures--;
		}

		retries = 0;
		do {
			block = createPieces(figures);

			ArrayList origBlockset = (ArrayList) block.clone();
			int[][] out = new int[7][7];
			positions = new ArrayList();
			HashMap verticalOffsets = placePieces(out, block, positions);
			if (block.size() != 0) { // retry
				retries++;
				continue;
			}

			ArrayList compact = compactGrid(out, verticalOffsets, positions);
			return new Level(compact, origBlockset, positions);
		} while (block.size() > 0 && retries < 10);

		// Last attempt with still fewer pieces; it runs once, and when pieces are left over it falls
		// to the exception below.
		if (block.size() > 0) {
			figures = figures > 6 ? figures - 2 : figures - 1;
			block = createPieces(figures);

			ArrayList origBlockset = (ArrayList) block.clone();
			int[][] out = new int[7][7];
			positions = new ArrayList();
			HashMap verticalOffsets = placePieces(out, block, positions);

			if (block.size() == 0) {
				ArrayList compact = compactGrid(out, verticalOffsets, positions);
				return new Level(compact, origBlockset, positions);
			}
		}
		
		// An exception here is caught by generateLevel, which starts over.
		throw new IllegalStateException("Can't gen level");
	}

	/**
	 * Places the pieces, one by one, into the grid, trying to maximize the
	 * contact area each time.
	 * 
	 * @param out
	 *            the in progress grid
	 * @param block
	 *            the list of blocks that still must be placed
	 * @param positions
	 *            the position of the blocks
	 * @return the ways that the pieces were "flipped" - i.e. even or odd offset
	 *         in the x axis
	 */
	private static HashMap placePieces(int[][] out, ArrayList block, ArrayList positions) {
		// Maps each figure to the grid row it was stamped at; compactGrid uses this to set
		// mirroring.
		HashMap verticalOffsets = new HashMap();
		// place the first piece at the center
		Point size = findExtent((Figure) block.get(0));
		// Centers the first piece; with a 5x5 grid and an extent of (2,1) this gives (1,2). A
		// piece larger than the grid gives a negative start and nothing is placed.
		Point startPosition = new Point((out.length - size.x) / 2, (out[0].length - size.y) / 2);
		if (startPosition.x >= 0 && startPosition.y >= 0) {
			// place first block
			stamp(out, (Figure) block.get(0), startPosition);
			positions.add(new PlacedPiece((Figure) block.get(0), startPosition));
			verticalOffsets.put(block.get(0), startPosition.x);
			block.remove(0);

			// Walks the list from the end so that remove(p) does not shift the pieces still to
			// visit.
			for (int p = block.size() - 1; p >= 0; p--) {
				Point location = findPlacement(out, (Figure) block.get(p));
				if (location == null || location.x < 0 | location.y < 0) {
					// Stops at the first piece with no touching spot; the rest stay in block and
					// the caller sees the failure by its size.
					break;
				}
				stamp(out, (Figure) block.get(p), location);
				positions.add(new PlacedPiece((Figure) block.get(p), location));
				verticalOffsets.put(block.get(p), location.x);
				block.remove(p);
			}
		}
		return verticalOffsets;
	}

	/**
	 * Cycles over the empty space to find the best placement for a figure, i.e.
	 * the location that computes to the maximal contact area, given by the
	 * number of occupied cells that are directly above, below, or on the side
	 * of each point in the figure. It will consider all shapes as unflipped -
	 * they'll be recalculated later.
	 * 
	 * @param out
	 *            the grid
	 * @param gb
	 *            the figure
	 * @return the point that is the upper left corner of the figure when it's
	 *         placed best
	 */
	private static Point findPlacement(int[][] out, Figure gb) {
		int maxCA = -1;
		Vector placements = new Vector();
		for (int x = 0; x < out.length; x++) {
			for (int y = 0; y < out[x].length; y++) {
				int ca = countContacts(out, x, y, gb);
				// Only positions that touch an occupied cell count, so every placed piece joins
				// the existing group; -1 means the piece does not fit there.
				if (ca > 0 && (ca > maxCA || maxCA == -1)) {
					maxCA = ca;
					placements.removeAllElements();
					placements.add(new Point(x, y));
				} else if (ca != -1 && ca == maxCA) {
					placements.add(new Point(x, y));
				}
			}
		}

		if (placements.size() == 0) {
			return null;
		}

		// Ties are broken at random, so equal layouts vary between runs.
		return (Point) placements.get((int) (placements.size() * Math.random()));
	}

	/**
	 * Counts the number of occupied cells that are around the points of a
	 * figure.
	 * 
	 * @param out
	 *            the grid
	 * @param x
	 *            the x position of the figure
	 * @param y
	 *            the y position of the figure
	 * @param gb
	 *            the figure
	 * @return number of occupied cells around it, or -1 if the piece can't be
	 *         placed (intersects with another one).
	 */
	private static int countContacts(int[][] out, int x, int y, Figure gb) {
		int ca = 0;

		for (GridPoint point : (Vector<GridPoint>) gb.getPoints()) {
			// Bounds checks compare both axes against out.length, so they hold only for square
			// grids; negative offsets are not checked.
			if ((point.getY() + x) >= out.length) {
				ca = -1;
				break;
			}
			if ((point.getX() + y) >= out.length) {
				ca = -1;
				break;
			}
			// Any stamped cell blocks placement, so pieces never overlap.
			if (out[point.getY() + x][point.getX() + y] > 0) {
				ca = -1;
				break;
			}

			// contact area
			int totalAreaXY = x + point.getY();
			int totalAreaYX = y + point.getX();

			// A neighbouring cell shared by two points of the figure is counted once per point.
			if ((totalAreaXY - 1) >= 0) {
				ca += (out[totalAreaXY - 1][totalAreaYX] > 0) ? 1 : 0;
			}
			if ((totalAreaYX - 1) >= 0) {
				ca += (out[totalAreaXY][totalAreaYX - 1] > 0) ? 1 : 0;
			}
			if ((totalAreaXY + 1) < out.length) {
				ca += (out[totalAreaXY + 1][totalAreaYX] > 0) ? 1 : 0;
			}
			if ((totalAreaYX + 1) < out.length) {
				ca += (out[totalAreaXY][totalAreaYX + 1] > 0) ? 1 : 0;
			}
		}
		return ca;
	}

	/**
	 * Stamps the data for one figure into the grid, by incrementing the grid
	 * value at every position the figure points to.
	 * 
	 * @param out
	 *            the target grid
	 * @param gb
	 *            the figure
	 * @param placement
	 *            the target placement
	 */
	private static void stamp(int[][] out, Figure gb, Point placement) {
		for (Iterator it = gb.getPoints().iterator(); it.hasNext();) {
			GridPoint p = (GridPoint) it.next();
			// Figure points are (x, y) but the grid is indexed [row][column], so the point's y is
			// added to the row and its x to the column.
			out[placement.x + p.getY()][placement.y + p.getX()] += 1;
		}
	}

	/**
	 * Returns the largest y and x offsets, not the sizes: a figure spanning rows 0..2 gives 2, one
	 * less than its height.
	 */
	private static Point findExtent(Figure gb) {
		int w = 0;
		int h = 0;
		for (GridPoint point : (Vector<GridPoint>) gb.getPoints()) {
			if (point.getY() > h) {
				h = point.getY();
			}
			if (point.getX() > w) {
				w = point.getX();
			}
		}
		return new Point(h, w);
	}

	private static ArrayList compactGrid(int[][] out, HashMap offsets, ArrayList positions) {
		ArrayList target = new ArrayList();
		boolean zeroCompact = true;
		int zeroCompactIncr = 0;
		for (int x = 0; x < out.length; x++) {
			ArrayList row = new ArrayList();
			boolean zeroCompactB = true;
			for (int y = 0; y < out[x].length; y++) {
				// Indexed out[y][x], so the grid is transposed: each rows entry of target is a
				// column of out. Cell value counts how many pieces stamped it, mapped to levels 0
				// to 4.
				if (out[y][x] == 1) {
					row.add(CellType.LEVEL_0);
				} else if (out[y][x] == 2) {
					row.add(CellType.LEVEL_1);
				} else if (out[y][x] == 3) {
					row.add(CellType.LEVEL_2);
				} else if (out[y][x] == 4) {
					row.add(CellType.LEVEL_3);
				} else if (out[y][x] == 5) {
					row.add(CellType.LEVEL_4);
				} else {
					row.add(CellType.SHADOW);
				}

				if (out[y][x] > 0) {
					zeroCompactB = false;
					zeroCompact = false;
				}
			}
			// Empty lines are dropped everywhere; only those before the first filled one are
			// counted, to shift positions later.
			if (!zeroCompactB) {
				target.add(row);
			} else if (zeroCompact) {
				zeroCompactIncr++;
			}
		}

		int zeroCompactIncr2 = 0;
		// Counts leading columns of target that are all SHADOW; assumes target has at least one
		// row.
		for (int x = 0; x < ((ArrayList) target.get(0)).size(); x++) {
			boolean allShadows = true;
			for (int y = 0; y < target.size(); y++) {
				if (((ArrayList) target.get(y)).get(x) != CellType.SHADOW) {
					allShadows = false;
					break;
				}
			}

			if (allShadows) {
				zeroCompactIncr2++;
			} else {
				break;
			}
		}

		// fill right offsetting info for each block
		for (Iterator it = offsets.keySet().iterator(); it.hasNext();) {
			Figure fig = (Figure) it.next();
			int offset = ((Integer) offsets.get(fig)).intValue();
			// The parity of a piece's row after trimming decides whether it is mirrored; even
			// shifted rows mirror, e.g. row 3 with 1 trimmed gives 3 and no mirror.
			offset = offset - zeroCompactIncr2 + 1;
			if (offset % 2 == 0) {
				for (Iterator it2 = positions.iterator(); it2.hasNext();) {
					PlacedPiece pp = (PlacedPiece) it2.next();
					if (pp.getBlock().equals(fig)) {
						pp.getBlock().enableMirror();
					}
				}
				fig.enableMirror();
			}
		}

		// remove all-shadow columns too
		int zeroCompactEndIncr = 0;
		if (target.size() > 0) {
			boolean allShadows = true;
			// Goes from the last column down so remove(x) does not move columns still to check.
			// Only columns after a non-shadow one add to zeroCompactEndIncr.
			for (int x = ((ArrayList) target.get(0)).size() - 1; x >= 0; x--) {
				boolean hadChanged = false;
				for (int y = 0; y < target.size(); y++) {
					if (((ArrayList) target.get(y)).get(x) != CellType.SHADOW) {
						allShadows = false;
						hadChanged = true;
						break;
					}
				}

				if (!hadChanged) {
					for (int i = 0; i < target.size(); i++) {
						((ArrayList) target.get(i)).remove(x);
					}
					if (!allShadows) {
						zeroCompactEndIncr++;
					}
				}
			}
		}

		// fix up indexes to the new list
		for (Iterator it2 = positions.iterator(); it2.hasNext();) {
			PlacedPiece pp = (PlacedPiece) it2.next();
			// Swaps coordinates to match the transposed target grid.
			int rot = pp.position.x;
			pp.position.x = pp.position.y;
			pp.position.y = rot;
		}
		for (Iterator it2 = positions.iterator(); it2.hasNext();) {
			PlacedPiece pp = (PlacedPiece) it2.next();

			// Shifts positions by the number of trimmed lines so they index into the compacted
			// grid.
			pp.position.x = pp.position.x - zeroCompactIncr;
			pp.position.y = pp.position.y - zeroCompactEndIncr;
		}

		return target;
	}

	private static ArrayList createPieces(int figures) {
		Vector ballKindsC = new Vector();
		ballKindsC.addAll(ballKinds);

		ArrayList block = new ArrayList(figures);
		Random r = new Random();
		for (int i = 0; i < figures; i++) {
			GeneratedFigure fig = new GeneratedFigure();
			fig.setPoints(Figure.createRandomFigure().getPoints());
			// More than seven figures empties the ball-kind copy, and nextInt(0) then throws.
			fig.setBallStyle((CellType) ballKindsC.remove(r.nextInt(ballKindsC.size())));
			block.add(fig);
		}
		return block;
	}
}
