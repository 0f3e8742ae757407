/*
 * Builds random connected figures cell by cell. generate starts at (0,0) and repeatedly adds a
 * random free neighbor from expandoNeighbors, then moves the shape so its smallest coordinates are
 * zero and wraps it in a GeneratedFigure. expandoNeighbors limits growth to a window that starts
 * at the origin and widens with each point until it spans five cells. Figure.deserialize also
 * creates these and fills them through setPoints.
 */
package com.ralnoro.cats.blocks.figure;

import com.obbevel.common.geometry.GridPoint;

import java.util.Random;
import java.util.Vector;

public final class GeneratedFigure extends Figure {

	@Override
	protected final void setup() {

		// Called from Figure's constructor; replaces points with an empty Vector.
		points = new Vector();

	}

	public final void setPoints(Vector points2) {
		// Copies the elements of the given Vector into points; the given Vector itself is not
		// kept.
		points.clear();
		points.addAll(points2);
	}

	// Free cells next to the given points within the allowed area.
	private static Vector expandoNeighbors(Vector points, boolean straightOnly) {

		// Bounds start at 0, so the window always includes the origin.
		int low_x = 0;
		int high_x = 0;
		int low_y = 0;
		int high_y = 0;
		for (GridPoint point : (Vector<GridPoint>) points) {
			if (point.getX() < low_x)
				low_x = point.getX();
			if (point.getX() > high_x)
				high_x = point.getX();
			if (point.getY() < low_y)
				low_y = point.getY();
			if (point.getY() > high_y)
				high_y = point.getY();

			// With low_x at 0, this raises high_x by one per point until it reaches 4. For the
			// single start point, high_x and high_y become 1, so only (1,0) and (0,1) are offered
			// in straight mode.
			if (low_x + high_x + 1 < 5)
				high_x++;
			if (low_y + high_y + 1 < 5)
				high_y++;

		}

		Vector neighbors = new Vector();

		// A free cell next to several points is added once per point, which makes it more likely
		// to be picked.
		for (GridPoint p : (Vector<GridPoint>) points) {

			if (p.getY() - 1 >= low_y)
				neighbors.add(new GridPoint(p.getX(), p.getY() - 1));

			if (p.getX() - 1 >= low_x)
				neighbors.add(new GridPoint(p.getX() - 1, p.getY()));

			if (p.getY() + 1 <= high_y)
				neighbors.add(new GridPoint(p.getX(), p.getY() + 1));

			if (p.getX() + 1 <= high_x)
				neighbors.add(new GridPoint(p.getX() + 1, p.getY()));

			// Diagonals are offered only when straightOnly is false, and each needs both of its
			// coordinates inside the window.
			if (!straightOnly) {
				if (p.getY() - 1 >= low_y) {
					if (p.getX() - 1 >= low_x) {
						neighbors.add(new GridPoint(p.getX() - 1, p.getY() - 1));
					}
				}

				if (p.getX() - 1 >= low_x) {
					if (p.getY() + 1 <= high_y) {
						neighbors.add(new GridPoint(p.getX() - 1, p.getY() + 1));
					}
				}

				if (p.getY() + 1 <= high_y) {
					if (p.getX() + 1 <= high_x) {
						neighbors.add(new GridPoint(p.getX() + 1, p.getY() + 1));
					}
				}

				if (p.getX() + 1 <= high_x) {
					if (p.getY() - 1 >= low_y) {
						neighbors.add(new GridPoint(p.getX() + 1, p.getY() - 1));
					}
				}
			}
		}

		Vector toRemove = new Vector();

		for (GridPoint n : (Vector<GridPoint>) neighbors) {
			for (GridPoint p : (Vector<GridPoint>) points) {
				if (n.getY() == p.getY() && n.getX() == p.getX()) {
					toRemove.add(n);
				}
			}
		}
		// removeAll relies on GridPoint.equals, but this loop matched by coordinates. If equals is not
		// coordinate-based, occupied cells may stay.
		neighbors.removeAll(toRemove);

		return neighbors;

	}

	public static Figure generate(int size, boolean straightOnly) {

		Vector points = new Vector();
		GridPoint start = new GridPoint(0, 0);

		// A fresh Random on each call, separate from Figure's shared one.
		Random r = new Random();
		points.add(start);

		for (int i = 1; i < size; i++) {

			Vector choices = expandoNeighbors(points, straightOnly);
			// Each new cell is drawn uniformly from the list built for the current points, so it
			// touches the figure by an edge, or by a corner when diagonals are allowed.
			GridPoint pick = (GridPoint) choices.get(r.nextInt(choices.size()));
			points.add(pick);

		}

		Vector output = new Vector();

		int miny = 0;
		int minx = 0;
		for (GridPoint point : (Vector<GridPoint>) points) {
			if (point.getY() < miny) {
				miny = point.getY();

			}
			if (point.getX() < minx)
				minx = point.getX();
		}

		// Move the figure so that its smallest coordinates are zero.
		for (GridPoint point : (Vector<GridPoint>) points) {
			output.add(new GridPoint(point.getX() + (minx * -1), point.getY()
					+ (miny * -1)));
		}

		GeneratedFigure f = new GeneratedFigure();
		f.setPoints(output);
		return f;
	}

}
