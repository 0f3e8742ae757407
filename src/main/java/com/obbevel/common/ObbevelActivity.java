package com.obbevel.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the games' activities; the common dialogs show on the one created last.
 */
public class ObbevelActivity extends Activity {
    /**
     * Set to skip the one-time service setup (ads) when a game's board is first ready.
     */
    public static boolean skipInit = false;

    public static Activity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new activity replaces the last one here, so dialogs built afterwards attach to it.
        current = this;
    }
}
