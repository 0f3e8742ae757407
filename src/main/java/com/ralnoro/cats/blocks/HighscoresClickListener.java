/*
 * Menu button handler that closes the menu dialog, logs a page view and hands over to the menu
 * manager to show the high scores.
 */
package com.ralnoro.cats.blocks;

import android.app.Dialog;
import android.view.View;

import com.obbevel.common.tracking.Tracker;

final class HighscoresClickListener implements View.OnClickListener {
    final CatsBox catsBox;
    private final Dialog dialog;

    HighscoresClickListener(CatsBox catsBox, Dialog dialog) {
        this.catsBox = catsBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
        Tracker.getInstance().trackPage("Highscores");
        catsBox.menuManager.showHighscores();
    }
}
