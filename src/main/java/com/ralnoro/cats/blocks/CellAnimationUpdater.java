/*
 * Per-frame listener for a cell animator. It reads the current animated integer, builds a new
 * drawable for that grid cell from it and the cell's kind and variant, then invalidates the cell
 * so it redraws.
 */
package com.ralnoro.cats.blocks;

import android.animation.ValueAnimator;

final class CellAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AnimationStarter starter;
    private final int row;
    private final int col;
    private final int kind;
    private final int variant;

    CellAnimationUpdater(AnimationStarter starter, int row, int col, int kind, int variant) {
        this.starter = starter;
        this.row = row;
        this.col = col;
        this.kind = kind;
        this.variant = variant;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Any exception in a frame is dropped, which leaves the cell as it was while the animator
        // keeps running.
        try {
            int currentValue = (Integer) animation.getAnimatedValue();
            starter.catsBox.boardGrid.cellAt(this.row, this.col).setCellDrawable(starter.catsBox.buildCellDrawable(currentValue, this.row, this.col, this.kind, this.variant));
            starter.catsBox.boardGrid.cellAt(this.row, this.col).invalidate();
        } catch (Exception ignored) {
        }
    }
}
