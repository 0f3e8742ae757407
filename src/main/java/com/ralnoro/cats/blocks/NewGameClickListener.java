/*
 * Menu button handler that logs a page view, closes the menu dialog and asks the activity to
 * restore the level.
 */
package com.ralnoro.cats.blocks;

import android.app.Dialog;
import android.view.View;

import com.obbevel.common.tracking.Tracker;

final class NewGameClickListener implements View.OnClickListener {
    final CatsBox catsBox;
    private final Dialog dialog;

    NewGameClickListener(CatsBox catsBox, Dialog dialog) {
        this.catsBox = catsBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Tracker.getInstance().trackPage("NewGame");
        dialog.cancel();
        catsBox.restoreLevel();
    }
}
