/*
 * Menu button handler that closes the menu dialog, logs a settings page view and asks the menu
 * manager to show the settings screen.
 */
package com.ralnoro.cats.blocks;

import android.app.Dialog;
import android.view.View;

import com.obbevel.common.tracking.Tracker;

final class SettingsClickListener implements View.OnClickListener {
    final CatsBox catsBox;
    private final Dialog dialog;

    SettingsClickListener(CatsBox catsBox, Dialog dialog) {
        this.catsBox = catsBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
        Tracker.getInstance().trackPage("Settings");
        catsBox.menuManager.showSettings();
    }
}
