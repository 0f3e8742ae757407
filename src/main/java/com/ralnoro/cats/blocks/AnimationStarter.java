/*
 * Creates a pulsing animator for one cell and records it under the cell's key so the stoppers can
 * find it. It also attaches an updater that redraws the cell on each frame.
 */
package com.ralnoro.cats.blocks;

import android.animation.ValueAnimator;

final class AnimationStarter implements Runnable {
    final CatsBox catsBox;
    private final int row;
    private final int col;
    private final int kind;
    private final int variant;

    AnimationStarter(CatsBox catsBox, int row, int col, int kind, int variant) {
        this.catsBox = catsBox;
        this.row = row;
        this.col = col;
        this.kind = kind;
        this.variant = variant;
    }

    @Override
    public final void run() {
        // The value goes from 90 to 150 and back to 90, so each cycle ends where the next begins
        // and repeats don't jump.
        ValueAnimator animator = ValueAnimator.ofInt(90, 150, 90);
        catsBox.animations.put(CatsBox.cellKey(this.row, this.col), animator);
        animator.setDuration(2000L);
        // The animation runs until a stopper sets the count to 0 and ends it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new CellAnimationUpdater(this, this.row, this.col, this.kind, this.variant));
        animator.start();
    }
}
