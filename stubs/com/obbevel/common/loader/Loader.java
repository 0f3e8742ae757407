package com.obbevel.common.loader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Base of the stand-ins for the maker's servers: on a thread of its own it reads what the server
 * would answer from files on this machine, then calls back on the Looper of the thread that made
 * it.
 */
public abstract class Loader extends Thread {
    private final Handler caller = new Handler(Looper.myLooper());
    private final LoadCallback callback;
    private final String key;

    protected Loader(LoadCallback callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    /**
     * What the server answers for the key, or null when it has nothing for it.
     */
    protected abstract Object load(String key) throws IOException;

    /**
     * The file or folder that the system property names, or null when it is not set.
     */
    protected static File dataPath(String property) {
        String path = System.getProperty(property);
        return path == null ? null : new File(path);
    }

    @Override
    public final void run() {
        try {
            Object result = load(key);
            caller.post(() -> callback.onLoaded(result, key));
        } catch (IOException | RuntimeException e) {
            caller.post(() -> callback.onFailed(e.toString()));
        }
    }
}
