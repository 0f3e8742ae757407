/*
 * Builds one-button alert dialogs on ObbevelActivity.current, the activity created last; every
 * public method goes through build, which sets the title and a positive button whose null listener
 * just dismisses the dialog.
 */
package com.obbevel.common.dialog;

import android.app.AlertDialog;
import android.widget.TextView;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.R;

/**
 * Message dialogs with one button, shown on the game's activity.
 */
public final class Dialogs {
    public static void showDuelRules() {
        showMessage(R.string.duel_rules_title, R.string.duel_rules, R.string.dialog_ok);
    }

    public static void showMessage(int title, int message, int button) {
        build(title, button).setMessage(message).show();
    }

    /**
     * The message TextView exists only once show() has created the dialog, so its gravity can only
     * be set after showing.
     */
    public static void showMessageWithGravity(int title, String message, int button, int gravity) {
        AlertDialog dialog = build(title, button).setMessage(message).show();
        ((TextView) dialog.findViewById(android.R.id.message)).setGravity(gravity);
    }

    private static AlertDialog.Builder build(int title, int button) {
        return new AlertDialog.Builder(ObbevelActivity.current).setTitle(title).setPositiveButton(button, null);
    }
}
