/*
 * Receives the result of loading a shared level by its code. A non-null result is logged, turned
 * into a string and decoded. A decodable board starts as a shared level; an undecodable one shows
 * a failure message naming the code and falls back to restoring the level.
 */
package com.ralnoro.cats.blocks;

import android.view.Gravity;

import com.obbevel.common.dialog.Dialogs;
import com.obbevel.common.loader.LoadCallback;
import com.obbevel.common.tracking.Tracker;
import com.ralnoro.cats.blocks.levelgen.BoardCodec;

final class LevelLoadCallback implements LoadCallback {
    final CatsBox catsBox;
    private final boolean reportError;

    LevelLoadCallback(CatsBox catsBox, boolean reportError) {
        this.catsBox = catsBox;
        this.reportError = reportError;
    }

    @Override
    public final void onLoaded(Object result, String levelCode) {
        if (result != null) {
            Tracker.getInstance().trackEvent("ShareLevel", "LoadLinkLevel", levelCode, 1L);
            if (BoardCodec.deserialize("" + result) == null) {
                Dialogs.showMessageWithGravity(R.string.level_loading, String.format(catsBox.getResources().getString(R.string.level_loading_fail), levelCode), R.string.dialog_ok, Gravity.CENTER);
                catsBox.restoreLevel();
            } else {
                catsBox.startSharedLevel(BoardCodec.deserialize("" + result), levelCode);
            }
        } else if (reportError) {
            // A null result restores the level only when this callback was built to report errors.
            catsBox.restoreLevel();
        }
    }

    @Override
    public final void onFailed(String message) {
    }
}
