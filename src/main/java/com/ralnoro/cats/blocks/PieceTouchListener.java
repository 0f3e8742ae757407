/*
 * Touch handler for one figure in the tray, ignored while a turn is busy or when no figure is set.
 * A press picks the figure up only if its view is not invisible and no popup exists yet. A move
 * drags the popup, and a release drops the figure.
 */
package com.ralnoro.cats.blocks;

import android.view.MotionEvent;
import android.view.View;

import com.ralnoro.cats.blocks.figure.Figure;
import com.ralnoro.cats.blocks.figure.FigureView;

final class PieceTouchListener implements View.OnTouchListener {
	final CatsBox catsBox;
	private final Figure piece;
	private final FigureView pieceView;
	private final int offset;

	PieceTouchListener(CatsBox catsBox, Figure piece, FigureView pieceView, int offset) {
		this.catsBox = catsBox;
		this.piece = piece;
		this.pieceView = pieceView;
		this.offset = offset;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		if (!catsBox.turnController.isBusy()) {
			if (this.piece != null) {
				// The dragged popup is offset left by half its width plus a fifth of a cell.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (catsBox.popupView != null) {
						// With left 300, popup width 200 and cell size 50, the x shift is 300 -
						// 100 - 10 = 190, using integer division.
						this.catsBox.dragFigure(this.pieceView, this.piece, event.getX(), event.getY(), view.getLeft() - catsBox.popupView.getWidth() / 2 - this.catsBox.cellSize / 5);
					}

					// Moves are consumed even when no popup exists.
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (this.pieceView.getVisibility() != View.INVISIBLE && catsBox.popupView == null) {
						this.catsBox.pickUpFigure(piece);
						handled = true;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					this.catsBox.dropFigure(this.pieceView, this.piece);
					handled = true;
				}
			}
		}

		return handled;
	}
}
