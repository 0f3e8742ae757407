/*
 * Removes a child layout from its parent, then handles the activity's intent, restoring the level
 * when that returns false, and marks the board ready.
 */
package com.ralnoro.cats.blocks;

import android.widget.LinearLayout;

import com.obbevel.common.ObbevelActivity;

final class RemoveViewAndReload implements Runnable {
    final CatsBox catsBox;
    private final LinearLayout parent;
    private final LinearLayout child;

    RemoveViewAndReload(CatsBox catsBox, LinearLayout parent, LinearLayout child) {
        this.catsBox = catsBox;
        this.parent = parent;
        this.child = child;
    }

    @Override
    public final void run() {
        this.parent.removeView(this.child);
        if (!catsBox.handleIntent(catsBox.getIntent(), true)) {
            catsBox.restoreLevel();
        }
        catsBox.onBoardReady();
        // Ads and the session start only while the ad manager is not yet initialized and init is
        // not skipped.
        if (!catsBox.adManager.isInitialized() && !ObbevelActivity.skipInit) {
            catsBox.adManager.initialize();
            catsBox.startSession();
        }
    }
}
