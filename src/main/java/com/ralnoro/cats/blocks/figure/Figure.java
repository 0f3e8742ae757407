/*
 * Holds a block figure as a list of GridPoint cells and derives copies in which cells on alternate
 * rows move one column, which is what shifting and mirroring mean here. Subclasses fill points in
 * setup, which the constructor runs. createRandomFigure picks the size and whether diagonal growth
 * is allowed from DataProvider's count, then delegates to GeneratedFigure. serialize and
 * deserialize carry the style, the mirror flag and the points as a comma string, and isSubsetOf
 * compares cell sets regardless of order.
 */
package com.ralnoro.cats.blocks.figure;

import com.obbevel.common.geometry.GridPoint;
import com.obbevel.common.ui.CellType;
import com.ralnoro.cats.blocks.data.DataProvider;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public abstract class Figure {

	/**
	 * Null until setBallStyle is called; getBallStyle then reports BALL_0 instead.
	 */
	CellType ballStyle;

	/**
	 * One generator shared by all figures, used here only by createRandomFigure.
	 */
	static Random r = new Random();

	/**
	 * Set only through enableMirror or deserialize in the shown code, and no method here clears it
	 * again.
	 */
	boolean mirrored = false;

	/**
	 * Cells as GridPoint objects. getPoints and the unmirrored getShiftedPoints hand out this same
	 * Vector, so callers that change it change the figure.
	 */
	Vector points = new Vector();

	public Figure() {

		// setup runs before any subclass field initializers or constructor body, so it can rely
		// only on state declared in Figure.
		setup();

	}

	// When mirrored, points on even rows are moved one column to the right.
	public final Vector getShiftedPoints() {
		if (mirrored) {
			Vector shifted = new Vector();

			// Mirroring builds new GridPoint objects only for shifted cells; odd-row cells are the
			// same objects as in points.
			for (GridPoint point : (Vector<GridPoint>) points) {

				// (y + 2) % 2 is 0 for even y; e.g. (1,0) becomes (2,0) while (1,1) is returned as
				// the same object.
				if ((point.getY() + 2) % 2 == 0) {
					shifted.add(new GridPoint(point.getX() + 1, point.getY()));
				} else {
					shifted.add(point);
				}

			}

			return shifted;
		}

		return points;
	}

	public final Vector getPoints() {

		return points;

	}

	protected abstract void setup();

	public final boolean isMirrored() {
		return mirrored;
	}

	// Only figures that span more than one row can be mirrored.
	public final void enableMirror() {

		boolean allow = false;
		// Any point with y above 0 is enough; a figure whose cells all sit at y 0 leaves mirrored
		// false.
		for (GridPoint point : (Vector<GridPoint>) points) {
			if (point.getY() > 0)
				allow = true;
		}

		if (allow)
			mirrored = true;

	}

	/**
	 * Applies the opposite row offset from getShiftedPoints: odd rows move one column right when
	 * not mirrored and one column left when mirrored, while even rows keep their original objects.
	 * Example: (2,1) becomes (3,1) unmirrored and (1,1) mirrored, and (2,0) stays.
	 */
	public final Vector getMirroredPoints() {

		Vector mirroredPoints = new Vector();

		for (Iterator iterator = points.iterator(); iterator.hasNext();) {
			GridPoint point = (GridPoint) iterator.next();

			if ((point.getY() + 1) % 2 == 0 && !mirrored) {
				mirroredPoints.add(new GridPoint(point.getX() + 1, point.getY()));
			} else if ((point.getY() + 1) % 2 == 0 && mirrored) {
				mirroredPoints.add(new GridPoint(point.getX() - 1, point.getY()));
			} else {
				mirroredPoints.add(point);
			}

		}

		return mirroredPoints;

	}

	public final int getPointCount() {
		return points.size();
	}

	// Figure size and shape variety grow with the player's count.
	public static Figure createRandomFigure() {

			// Below 15, every figure has 4 cells and grows only through edge-adjacent cells.
			if (DataProvider.getInstance().getCount() < 15) {
				int size = 4;
				boolean straightOnly = true;
				return (GeneratedFigure.generate(size, straightOnly));
			}

			if (DataProvider.getInstance().getCount() < 150) {
				int size = 4;
				// nextInt(2) adds 0 or 1, giving 4 or 5 cells.
				size += r.nextInt(2);
				boolean straightOnly = true;
				return (GeneratedFigure.generate(size, straightOnly));
			}

			if (DataProvider.getInstance().getCount() < 400) {
				int size = 4;
				size += r.nextInt(3);
				// A drawn 6 survives only when nextInt(10) returns 0 or 1, i.e. 2 in 10 of the
				// draws that reach 6.
				if (size > 5) {
					if (r.nextInt(10) > 1)
						size = 5;
				}

				boolean straightOnly = true;
				return (GeneratedFigure.generate(size, straightOnly));
			}

			if (DataProvider.getInstance().getCount() < 1000) {
				int size = 3;
				size += r.nextInt(4);
				// Size starts at 3 to 6 here. A 3 is lifted to 4 unless nextInt(100) is 25 or
				// less, so 26 in 100 keep 3, and a 6 is capped to 5 with the same odds.
				if (size == 3) {
					if (r.nextInt(100) > 25) {
						size = 4;
					}
				}
				if (size > 5) {
					if (r.nextInt(100) > 25)
						size = 5;
				}

				boolean straightOnly = true;
				return (GeneratedFigure.generate(size, straightOnly));
			}

			if (DataProvider.getInstance().getCount() < 2000) {
				int size = 3;
				size += r.nextInt(5);
				if (size == 3) {
					if (r.nextInt(100) > 25) {
						size = 4;
					}
				}
				if (size > 5) {
					if (r.nextInt(10) > 2)
						size = 5;
				}
				boolean straightOnly = true;
				return (GeneratedFigure.generate(size, straightOnly));
			}

			if (DataProvider.getInstance().getCount() < 4000) {
				int size = 3;
				// From here nextInt(6) gives 3 to 8, and any size above 5 falls to exactly 5
				// unless the capping roll fails.
				size += r.nextInt(6);
				if (size == 3) {
					if (r.nextInt(100) > 30) {
						size = 4;
					}
				}
				if (size > 5) {
					if (r.nextInt(100) > 35)
						size = 5;
				}
				boolean straightOnly = true;
				return (GeneratedFigure.generate(size, straightOnly));
			}

			if (DataProvider.getInstance().getCount() < 10000) {
				int size = 3;
				size += r.nextInt(6);
				if (size == 3) {
					if (r.nextInt(100) > 35) {
						size = 4;
					}
				}
				if (size > 5) {
					if (r.nextInt(10) > 3)
						size = 5;
				}
				// From this tier on diagonal neighbors may join: straightOnly is false when
				// nextInt(10) is 0 or 1, so in 2 of 10 figures.
				boolean straightOnly = r.nextInt(10) >= 2;
				return (GeneratedFigure.generate(size, straightOnly));
			}

			if (DataProvider.getInstance().getCount() < 15000) {
				int size = 3;
				size += r.nextInt(6);
				if (size == 3) {
					if (r.nextInt(100) > 40) {
						size = 4;
					}
				}
				if (size > 5) {
					if (r.nextInt(100) > 45)
						size = 5;
				}
				// Diagonal shapes rise to 4 in 10 here and to 5 in 10 in the last tier.
				boolean straightOnly = r.nextInt(10) >= 4;
				return (GeneratedFigure.generate(size, straightOnly));
			} else {
				int size = 3;
				size += r.nextInt(6);
				if (size == 3) {
					if (r.nextInt(100) > 40) {
						size = 4;
					}
				}
				if (size > 5) {
					if (r.nextInt(10) > 4)
						size = 5;
				}
				boolean straightOnly = r.nextInt(10) >= 5;
				return (GeneratedFigure.generate(size, straightOnly));
			}
	}

	@Override
	public String toString() {

		return "Figure " + points.size() + " points=" + points;
	}

	public final CellType getBallStyle() {
		if (ballStyle != null) {
			return ballStyle;
		}
		return CellType.BALL_0;
	}

	public final void setBallStyle(CellType style) {
		this.ballStyle = style;
	}

	/**
	 * Writes the style name, the point count, the mirror flag, then each x and y comma-separated,
	 * then every point again as x.y; pairs. Example: BALL_0 with (0,0),(1,0), unmirrored, gives
	 * BALL_0,2,false,0,0,1,0,0.0;1.0;
	 */
	public final String serialize() {
		String str = "";
		str = str + getBallStyle().name() + ",";
		str = str + points.size() + ",";
		str = str + mirrored + ",";
		for (int i = 0; i < points.size(); i++) {
			str = str + ((GridPoint) points.get(i)).getX() + ",";
			str = str + ((GridPoint) points.get(i)).getY() + ",";
		}
		for (GridPoint p : (Vector<GridPoint>) points) {

			str = str + p.getX() + "." + p.getY() + ";";
		}

		return str;
	}

	/**
	 * Reads fields in serialize's order and reads only as many x,y pairs as the count says, so the
	 * trailing x.y; section is left unread. The result is always a GeneratedFigure.
	 */
	public static Figure deserialize(String str) {

		GeneratedFigure g = new GeneratedFigure();

		Vector pointList = new Vector();
		// Each field is cut at the first comma and str is moved past it, so the next field always
		// starts at index 0.
		CellType ballStyle = CellType.fromName(str.substring(0,
				str.indexOf(",")));
		str = str.substring(str.indexOf(",") + 1);
		g.ballStyle = ballStyle;

		int size = Integer.parseInt(str.substring(0,
				str.indexOf(",")));
		str = str.substring(str.indexOf(",") + 1);
		Boolean mirrored = Boolean.parseBoolean(str.substring(0,
				str.indexOf(",")));
		str = str.substring(str.indexOf(",") + 1);
		for (int i = 0; i < size; i++) {
			int x = Integer.parseInt(str.substring(0, str.indexOf(",")));
			str = str.substring(str.indexOf(",") + 1);
			int y = Integer.parseInt(str.substring(0, str.indexOf(",")));
			str = str.substring(str.indexOf(",") + 1);
			pointList.add(new GridPoint(x, y));
		}
		g.setPoints(pointList);

		// Restored through enableMirror, so the flag only takes effect when some point has y above
		// 0.
		if (mirrored)
			g.enableMirror();

		return g;
	}

	/**
	 * True when both hold the same number of points and each point here has an isSame match in f,
	 * in any order; e.g. (0,0),(1,0) against (1,0),(0,0) is true.
	 */
	public final boolean isSubsetOf(Figure f) {

		if (points.size() != f.points.size())
			return false;

		for (GridPoint p : (Vector<GridPoint>) points) {
			boolean matching = false;
			for (GridPoint o : (Vector<GridPoint>) f.points) {
				if (p.isSame(o))
					matching = true;
			}
			if (!matching)
				return false;
		}

		return true;

	}

}
