package com.obbevel.common.ui;

/**
 * What a board cell is or holds: nothing, a shadow, a level block (LEVEL_0 is a free cell), or a
 * ball of some kind. Each type is drawn by the drawable of its lower-case name.
 */
public enum CellType {
    /**
     * Ordinals are passed around and turned back through values(), so the order of the constants
     * matters.
     */
    EMPTY, SHADOW, LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4,
    BALL_0, BALL_1, BALL_2, BALL_3, BALL_4, BALL_5, BONUS_1, BONUS_2;

    /**
     * The type of that name; an unknown name throws IllegalArgumentException.
     */
    public static CellType fromName(String name) {
        return valueOf(name);
    }
}
