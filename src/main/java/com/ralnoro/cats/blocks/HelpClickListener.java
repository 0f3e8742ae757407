/*
 * Menu button handler that closes the menu dialog, logs a help page view and shows a message
 * dialog with the help title, the help text and an OK button.
 */
package com.ralnoro.cats.blocks;

import android.app.Dialog;
import android.view.View;

import com.obbevel.common.dialog.Dialogs;
import com.obbevel.common.tracking.Tracker;

final class HelpClickListener implements View.OnClickListener {
    final CatsBox catsBox;
    private final Dialog dialog;

    HelpClickListener(CatsBox catsBox, Dialog dialog) {
        this.catsBox = catsBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
        Tracker.getInstance().trackPage("Help");
        Dialogs.showMessage(R.string.help, R.string.help_content, R.string.dialog_ok);
    }
}
