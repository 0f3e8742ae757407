/*
 * Board container that lets the player take back a placed figure by touching any of its cells.
 * Each placed figure shares one index across undoStack (its cells), undoFigures and undoViews. A
 * hit removes that index from all three lists, returns the figure to the remaining set, shows its
 * view again, adds a penalty point and redraws the board.
 */
package com.ralnoro.cats.blocks;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obbevel.common.board.Cell;
import com.ralnoro.cats.blocks.figure.Figure;
import com.ralnoro.cats.blocks.figure.FigureView;

import java.util.Iterator;
import java.util.Vector;

final class BoardLayout extends RelativeLayout {
	final CatsBox catsBox;

	BoardLayout(CatsBox catsBox, Context context) {
		super(context);
		this.catsBox = catsBox;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!catsBox.turnController.isBusy()) {
			Cell undoCell = catsBox.findCellAt(event.getX(), event.getY(), catsBox.boardGrid);
			if (undoCell != null) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Touching a cell of a placed figure takes that figure back.
					Iterator rows = catsBox.undoStack.iterator();
					while (rows.hasNext()) {
						Vector row = (Vector) rows.next();
						int index = catsBox.undoStack.indexOf(row);
						for (Object item : row) {
							Cell cell = (Cell) item;
							if (cell.getColumn() == undoCell.getColumn() && cell.getRow() == undoCell.getRow()) {
								this.catsBox.penaltyScore++;
								// The iterator is never advanced after this removal, because the
								// method returns below.
								this.catsBox.selectedCells = (Vector) this.catsBox.undoStack.remove(index);
								this.catsBox.restoreSelectedCells();
								this.catsBox.remainingFigures.add((Figure) this.catsBox.undoFigures.remove(index));
								this.catsBox.selectedCells.clear();
								this.catsBox.updateHint();
								((FigureView) this.catsBox.undoViews.remove(index)).setVisibility(View.VISIBLE);
								this.catsBox.refreshBoard();
								return true;
							}
						}
					}
				}
			}
		}

		// Returns false when a turn is busy, the touch is off the board, it is not a press, or no
		// placed figure covers the cell, so the touch is not consumed.
		return false;
	}
}
