package com.obbevel.common.progress;

import android.content.Context;

import com.obbevel.common.prefs.Settings;

/**
 * A player's progress in a game: how many levels are done, and the position that the game keeps.
 */
public final class LevelProgress extends Settings {
    /**
     * Public so that GameSettings reads the same count from preferences of the same game name.
     */
    public static final String LEVEL_COUNT = "progress.levels";

    public LevelProgress(Context context, String game) {
        super(context, game);
    }

    public int getLevelCount() {
        return getInt(LEVEL_COUNT, 0);
    }

    public int getCurrentLevel() {
        return getInt("progress.current", 0);
    }

    /**
     * Stores the new position; each call marks one more level done.
     */
    public void setCurrentLevel(int level) {
        putInt("progress.current", level);
        // The count grows by one on every call, even when the same level is stored again.
        putInt(LEVEL_COUNT, getLevelCount() + 1);
    }
}
