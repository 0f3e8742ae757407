/*
 * Walks every row and column of the board grid and restarts each cell's stored animator with
 * endless repeat.
 */
package com.ralnoro.cats.blocks;

import android.animation.ValueAnimator;

final class AllAnimationsStarter implements Runnable {
    final CatsBox catsBox;

    AllAnimationsStarter(CatsBox catsBox) {
        this.catsBox = catsBox;
    }

    @Override
    public final void run() {
        for (int row = 0; row < catsBox.boardGrid.getRowCount(); ++row) {
            for (int col = 0; col < catsBox.boardGrid.getColumnCount(); ++col) {
                // Null entries fail instanceof, so cells without a stored animator are passed
                // over.
                if (catsBox.animations.get(CatsBox.cellKey(row, col)) instanceof ValueAnimator) {
                    ((ValueAnimator) catsBox.animations.get(CatsBox.cellKey(row, col))).setRepeatCount(ValueAnimator.INFINITE);
                    ((ValueAnimator) catsBox.animations.get(CatsBox.cellKey(row, col))).start();
                }
            }
        }
    }
}
