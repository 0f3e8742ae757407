/*
 * Stops and forgets the animator stored for a row and column. It repeats the stop sequence of the
 * cell-based stopper but has no instanceof check, so an animator must be stored under the key when
 * it runs.
 */
package com.ralnoro.cats.blocks;

import android.animation.ValueAnimator;

final class StopAnimationAt implements Runnable {
    final CatsBox catsBox;
    private final int row;
    private final int col;

    StopAnimationAt(CatsBox catsBox, int row, int col) {
        this.catsBox = catsBox;
        this.row = row;
        this.col = col;
    }

    @Override
    public final void run() {
        ((ValueAnimator) catsBox.animations.get(CatsBox.cellKey(row, col))).setRepeatCount(0);
        ((ValueAnimator) catsBox.animations.get(CatsBox.cellKey(row, col))).removeAllListeners();
        ((ValueAnimator) catsBox.animations.get(CatsBox.cellKey(row, col))).removeAllUpdateListeners();
        ((ValueAnimator) catsBox.animations.get(CatsBox.cellKey(row, col))).end();
        ((ValueAnimator) catsBox.animations.get(CatsBox.cellKey(row, col))).cancel();
        catsBox.animations.remove(CatsBox.cellKey(row, col));
    }
}
