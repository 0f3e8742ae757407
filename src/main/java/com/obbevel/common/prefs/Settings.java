package com.obbevel.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of a game, stored at once in the game's own preferences so that they last.
 */
public class Settings {
    protected final SharedPreferences prefs;

    public Settings(Context context, String game) {
        this.prefs = context.getSharedPreferences(game, Context.MODE_PRIVATE);
    }

    public final int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public final void putInt(String key, int value) {
        // commit() writes before returning, so the value is stored when putInt ends.
        prefs.edit().putInt(key, value).commit();
    }
}
