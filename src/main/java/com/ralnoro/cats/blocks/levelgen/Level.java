/*
 * Holds one puzzle: a grid kept as a list of rows of cell types, the shapes to place, and the
 * placements the generator used; the level number comes from the stored count in DataProvider.
 */
package com.ralnoro.cats.blocks.levelgen;

import com.ralnoro.cats.blocks.data.DataProvider;

import java.util.ArrayList;

public final class Level {

	 ArrayList grid;

	 ArrayList shapes;

	 ArrayList placements;

	public Level(ArrayList grid, ArrayList shapes, ArrayList placements) {
		this.grid = grid;
		this.shapes = shapes;
		this.placements = placements;
	}

	
	public final ArrayList getShapes() {
		return shapes;
	}

	
	public final ArrayList getPlacements() {
		return placements;
	}

	
	public final int getRowCount() {
		return grid.size();
	}

	
	/**
	 * Reads the width from row 0, so the grid needs at least one row.
	 */
	public final int getColumnCount() {
		return ((ArrayList) grid.get(0)).size();
	}

	public static int getCurrentLevel() {
		return DataProvider.getInstance().getSize() + 1;
	}

	/**
	 * Maps shape count to a budget: 3 or fewer give 1, 4 gives 3, 5 gives 7, 8 gives 35, 11 or
	 * more give 100.
	 */
	public final int getIterationBudget() {
		int ret = 3;
		if (shapes.size() <= 3) {
			ret = 1;
		} else if (shapes.size() >= 5) {
			ret = shapes.size() < 6 ? 7
					: shapes.size() < 7 ? 15
							: shapes.size() < 8 ? 35
									: shapes.size() < 9 ? 80
											: shapes.size() < 10 ? 180
													: shapes.size() < 11 ? 400
															: 100;
		}
		return ret;
	}

	public static String getLevelLabel() {
		return "" + getCurrentLevel();
	}
}
