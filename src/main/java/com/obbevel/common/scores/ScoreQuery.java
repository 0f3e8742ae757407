package com.obbevel.common.scores;

/**
 * What a ranking is asked for: a game's scores in one mode, seen by one player.
 */
public final class ScoreQuery {
    /**
     * Package-private fields, read only inside the scores package.
     */
    final String player;
    final String game;
    final String mode;

    public ScoreQuery(String player, String game, String mode) {
        this.player = player;
        this.game = game;
        this.mode = mode;
    }
}
