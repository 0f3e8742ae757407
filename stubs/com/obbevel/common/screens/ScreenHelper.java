package com.obbevel.common.screens;

import android.util.Log;

import com.obbevel.common.ads.AdManager;

/**
 * Stand-in for the ad part of the screen changes: where an ad would show between two levels,
 * the change is only logged, under the tag "ScreenHelper".
 */
public final class ScreenHelper {
    public static void onLevelChanged(AdManager adManager) {
        Log.i("ScreenHelper", "level changed, ads set up: " + adManager.isInitialized());
    }
}
