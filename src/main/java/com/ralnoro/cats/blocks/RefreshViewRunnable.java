/*
 * Forces a redraw by invalidating the game board, refreshing its drawable state and invalidating
 * the window's content view so the whole screen repaints.
 */
package com.ralnoro.cats.blocks;

final class RefreshViewRunnable implements Runnable {
    final CatsBox catsBox;

    RefreshViewRunnable(CatsBox catsBox) {
        this.catsBox = catsBox;
    }

    @Override
    public final void run() {
        catsBox.gameBoard.invalidate();
        catsBox.gameBoard.refreshDrawableState();
        catsBox.getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
    }
}
