/*
 * Menu button handler that logs a page view, opens the duel rules and then cancels the menu
 * dialog. Unlike the other menu handlers, it shows the next screen before cancelling.
 */
package com.ralnoro.cats.blocks;

import android.app.Dialog;
import android.view.View;

import com.obbevel.common.dialog.Dialogs;
import com.obbevel.common.tracking.Tracker;

final class DuelRuleClickListener implements View.OnClickListener {
    final CatsBox catsBox;
    private final Dialog dialog;

    DuelRuleClickListener(CatsBox catsBox, Dialog dialog) {
        this.catsBox = catsBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Tracker.getInstance().trackPage("DuelRule");
        Dialogs.showDuelRules();
        this.dialog.cancel();
    }
}
