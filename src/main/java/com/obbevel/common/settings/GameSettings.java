package com.obbevel.common.settings;

import android.content.Context;

import com.obbevel.common.prefs.Settings;
import com.obbevel.common.progress.LevelProgress;

/**
 * The player's choices for a game (name, notifications) and what the game keeps for the player.
 */
public final class GameSettings extends Settings {
    public GameSettings(Context context, String game) {
        super(context, game);
    }

    public boolean isNotificationsEnabled() {
        return prefs.getBoolean("notifications", true);
    }

    public void setNotificationsEnabled(boolean enabled) {
        prefs.edit().putBoolean("notifications", enabled).commit();
    }

    public String getPlayerName() {
        // Default name when none is stored; ScoresView files the player's entry under it.
        return prefs.getString("player", "Player");
    }

    public void setPlayerName(String name) {
        prefs.edit().putString("player", name).commit();
    }

    /**
     * The player's place that the last notification reported, 0 before any.
     */
    public int getSavedCount() {
        // Stored in the game's preferences like the other values here.
        return getInt("saved.count", 0);
    }

    public void setSavedCount(int count) {
        putInt("saved.count", count);
    }

    /**
     * The level the player is on: one past the levels done.
     */
    public int getLevel() {
        // Reads the count that LevelProgress keeps in the same preferences: 4 levels done gives
        // level 5.
        return getInt(LevelProgress.LEVEL_COUNT, 0) + 1;
    }
}
