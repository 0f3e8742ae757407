/*
 * Places a figure by a given move on a CatsBox and then refreshes the board, catching and printing
 * any exception so that run never throws it.
 */
package com.ralnoro.cats.blocks;

import com.obbevel.common.game.Move;
import com.ralnoro.cats.blocks.figure.Figure;

/**
 * Task runner wrapper
 */
final class TaskRunner implements Runnable {
    private final Move move;
    private final Figure figure;
    final CatsBox box;

    TaskRunner(CatsBox box, Figure figure, Move move) {
        this.box = box;
        this.figure = figure;
        this.move = move;
    }

    /**
     * Implements method {@link Runnable#run}
     */
    @Override
    public final void run() {
        try {
            box.placeFigure(figure, move);
            box.refreshBoard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
