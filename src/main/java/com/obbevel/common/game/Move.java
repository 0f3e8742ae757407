package com.obbevel.common.game;

import com.obbevel.common.board.Cell;

/**
 * One move: the board cell where a figure's anchor goes.
 */
public final class Move {
    private final Cell target;

    /**
     * The anchor cell; a figure's points are offsets from it.
     */
    public Move(Cell target) {
        this.target = target;
    }

    public Cell getTarget() {
        return target;
    }
}
