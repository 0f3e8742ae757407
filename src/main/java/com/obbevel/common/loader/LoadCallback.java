package com.obbevel.common.loader;

/**
 * Receives, on the thread that asked, what a server answered for a key (a level code, a player's
 * name): null when it has nothing for it; or why no answer came.
 */
public interface LoadCallback {
    /**
     * Callers cast result to the type their request returns.
     */
    void onLoaded(Object result, String key);

    void onFailed(String message);
}
