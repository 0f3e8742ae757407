package com.ralnoro.cats.blocks;

/**
 * Updates the board state and redraws it.
 */
final class BoardRefresher implements Runnable {

    final CatsBox box;

    BoardRefresher(CatsBox box) {
        this.box = box;
    }

    /**
     * Implements {@link Runnable#run}
     */
    @Override
    public final void run() {
        // The board is refreshed before the redraw, so the redraw shows the updated state.
        box.boardGrid.refresh();
        box.redraw();
    }
}
