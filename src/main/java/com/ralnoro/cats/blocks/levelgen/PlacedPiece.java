/*
 * Pairs a figure with its grid position; the generator's compaction step swaps and shifts that
 * Point in place.
 */
package com.ralnoro.cats.blocks.levelgen;

import android.graphics.Point;

import com.ralnoro.cats.blocks.figure.Figure;

public final class PlacedPiece {

	Figure block;
	Point position;

	public PlacedPiece(Figure block, Point pos) {
		this.block = block;
		this.position = pos;
	}

	public final Figure getBlock() {
		return block;
	}

	public final Point getPosition() {
		return position;
	}
}
