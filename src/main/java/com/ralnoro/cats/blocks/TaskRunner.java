package com.ralnoro.cats.blocks;

import com.obbevel.common.game.Move;
import com.ralnoro.cats.blocks.figure.Figure;

/**
 * Task runner wrapper
 */
final class TaskRunner implements Runnable {
    private final Move task;
    private final Figure figure;
    final CatsBox box;

    TaskRunner(CatsBox box, Figure figure, Move task) {
        this.box = box;
        this.figure = figure;
        this.task = task;
    }

    /**
     * Implements method {@link Runnable#run}
     */
    @Override
    public final void run() {
        // Any failure is only logged, so a move that cannot be placed leaves the board unchanged.
        try {
            // The figure is placed first, and the board is refreshed after it.
            box.placeFigure(figure, task);
            box.refreshBoard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
