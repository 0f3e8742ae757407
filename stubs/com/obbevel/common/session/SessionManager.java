package com.obbevel.common.session;

import android.util.Log;

/**
 * Stand-in for the maker's session service (analytics): the end of a session is only logged,
 * under the tag "SessionManager".
 */
public final class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void end() {
        Log.i("SessionManager", "end");
    }
}
