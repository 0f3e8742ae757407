/*
 * Stops and forgets the animator for a given cell, and does nothing if no animator is stored under
 * that cell's key.
 */
package com.ralnoro.cats.blocks;

import android.animation.ValueAnimator;

import com.obbevel.common.board.Cell;

final class CellAnimationStopper implements Runnable {
    final CatsBox catsBox;
    private final Cell cell;

    CellAnimationStopper(CatsBox catsBox, Cell cell) {
        this.catsBox = catsBox;
        this.cell = cell;
    }

    @Override
    public final void run() {
        // The repeat count is set to 0 and every listener is removed before end(). Otherwise end()
        // would set the final value and make the updater redraw the cell once more.
        if (catsBox.animations.get(CatsBox.cellKey(cell.getRow(), cell.getColumn())) instanceof ValueAnimator) {
            ((ValueAnimator) catsBox.animations.get(CatsBox.cellKey(cell.getRow(), cell.getColumn()))).setRepeatCount(0);
            ((ValueAnimator) catsBox.animations.get(CatsBox.cellKey(cell.getRow(), cell.getColumn()))).removeAllListeners();
            ((ValueAnimator) catsBox.animations.get(CatsBox.cellKey(cell.getRow(), cell.getColumn()))).removeAllUpdateListeners();
            ((ValueAnimator) catsBox.animations.get(CatsBox.cellKey(cell.getRow(), cell.getColumn()))).end();
            ((ValueAnimator) catsBox.animations.get(CatsBox.cellKey(cell.getRow(), cell.getColumn()))).cancel();
            // Dropping the entry keeps the restart pass from starting this animator again.
            catsBox.animations.remove(CatsBox.cellKey(cell.getRow(), cell.getColumn()));
        }
    }
}
