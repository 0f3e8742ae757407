package com.obbevel.common.tracking;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's analytics service: nothing is sent anywhere; each page and event is
 * written to the log under the tag "Tracker".
 */
public final class Tracker {
    private static final Tracker instance = new Tracker();

    public static Tracker getInstance() {
        return instance;
    }

    public static void init(Context context) {
        Log.i("Tracker", "init " + context.getPackageName());
    }

    public void trackPage(String page) {
        Log.i("Tracker", "page " + page);
    }

    public void trackEvent(String category, String action, String label, long value) {
        Log.i("Tracker", "event " + category + "/" + action + "/" + label + "/" + value);
    }
}
