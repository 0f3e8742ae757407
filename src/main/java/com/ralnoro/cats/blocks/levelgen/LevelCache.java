/*
 * Hands out levels and refills a one-level cache in the background. takeLevel returns the cached
 * level once one exists and DataProvider reports at least 4 entries; otherwise it generates a
 * level on the calling thread. Both paths start a LevelPrefetcher after choosing the result, and
 * the prefetcher stores a level only after isSolvable accepts it.
 */
package com.ralnoro.cats.blocks.levelgen;

import com.obbevel.common.geometry.GridPoint;
import com.obbevel.common.ui.CellType;
import com.ralnoro.cats.blocks.data.DataProvider;
import com.ralnoro.cats.blocks.figure.Figure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class LevelCache {

	/**
	 * Set by prefetcher threads and read by takeLevel; stays null until a prefetch succeeds.
	 */
	static Level cachedLevel = null;

	public static Level takeLevel() {
		if (cachedLevel != null && DataProvider.getInstance().getSize() >= 4) {
			synchronized (cachedLevel) {
				try {
					return cachedLevel;
				} finally {
					prefetchLevel();
				}
			}
		} else {
			try {
				return LevelGenerator.generateLevel();
			} finally {
				prefetchLevel();
			}
		}

	}

	public static void prefetchLevel() {
		Thread t = new Thread(new LevelPrefetcher());
		t.start();
	}
	
	/**
	 * Checks by exhaustive search whether the shapes of the level can cover
	 * all of its free cells. This is the CPU heavy part.
	 */
	protected static boolean isSolvable(Level l) {
		ArrayList shapes = l.getShapes();
		
		// -- this creates integer grid
		ArrayList grid = l.grid;
		Integer[][] out = new Integer[grid.size()][l.getColumnCount()];
		for (int x = 0; x < grid.size(); x++) {
			ArrayList al = (ArrayList) grid.get(x);
			for (int y = 0; y < l.getColumnCount(); y++) {
				// Free cells become 1 and must be covered; every other cell type becomes 0.
				out[x][y] = (al.get(y) == CellType.LEVEL_0) ? 1 : 0;
			}
		}

		Vector pending = new Vector();
		pending.addAll(shapes);
		
		return canFill(pending, out);
	}
	
	/**
	 * Backtracking: the last shape is tried at every offset on a fresh copy of the grid, and a fit
	 * that lands all its points on cells still 1 recurses without that shape. Success needs no 1
	 * cells and no shapes left.
	 */
	private static boolean canFill(Vector shapes, Integer[][] in) {
		boolean full = true;
		for (int x = 0; x < in.length; x++) {
			for (int y = 0; y < in[x].length; y++) {
				if (in[x][y] == 1) {
					full = false;
					break;
				}
			}

			if (!full) {
				break;
			}
		}
		if (full && shapes.size() == 0) {
			return true;
		}
		
		if (shapes.size() != 0) {
			Figure head = (Figure) shapes.lastElement();
			// Example: an unmirrored shape uses its mirrored points at odd columns and its plain
			// points at even ones; a mirrored shape is the reverse.
			for (int i = 0; i < in.length; i++) {
				for (int j = 0 ; j < in[0].length; j++) {
					Integer[][] out = new Integer[in.length][in[0].length];
					// deep copy
					for (int x = 0; x < out.length; x++) {
						for (int y = 0; y < out[0].length; y++) {
							out[x][y] = in[x][y];
						}
					}
					
					// the shape's orientation alternates with the column parity
					for (Iterator it = (((j + 1) % 2 == 0 && !head.isMirrored()) || (j % 2 == 0 && head.isMirrored())
							? head.getMirroredPoints() : head.getPoints()).iterator(); it.hasNext();) {
						GridPoint point = (GridPoint) it.next();
						if (point.getX() + i < 0 || point.getY() + j < 0) {
							out = null;
							break;
						}
						if (point.getX() + i >= out.length || point.getY() + j >= out[0].length) {
							out = null;
							break;
						}
						
						if (out[point.getX() + i][point.getY() + j].intValue() == 1) {
							out[point.getX() + i][point.getY() + j] = 0;
						} else {
							out = null;
							break;
						}
					}
					
					if (out != null) {
						Vector shapediff = new Vector();
						shapediff.addAll(shapes);
						shapediff.remove(head);
						
						if (canFill(shapediff, out)) {
							return true;
						}
					}
				}
			}
			return false;
		}
		
		return false;
	}
}
