/*
 * Builds the game's menu as a plain dialog of buttons and opens the screens behind it: the
 * highscores activity, a settings form, and the global ranking that a load reports back through
 * the LoadCallback methods. Each button gets its own listener built with the activity and, except
 * quit, the menu dialog. The settings form keeps its two input views in fields, and onClick reads
 * them back when OK is pressed, so onClick depends on showSettings having run before it. The
 * ranking arrives as a list of name and score pairs and is shown as a numbered list with the
 * player's line marked.
 */
package com.ralnoro.cats.blocks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obbevel.common.dialog.Dialogs;
import com.obbevel.common.loader.LoadCallback;
import com.obbevel.common.settings.GameSettings;

import java.util.List;

/**
 * The game's menu and the screens it opens: highscores, settings and the global ranking, which
 * it receives from the score server.
 */
final class MenuManager implements LoadCallback, DialogInterface.OnClickListener {
    /**
     * The activity is the Context for every view, dialog and intent made here.
     */
    final CatsBox catsBox;
    /**
     * Set only by showSettings and read by onClick, so it is null until the settings form has been
     * shown once.
     */
    private EditText nameField;
    private CheckBox notificationsField;

    MenuManager(CatsBox catsBox) {
        this.catsBox = catsBox;
    }

    void showMenu() {
        // The same dialog instance goes to every listener except quit's.
        Dialog dialog = new Dialog(catsBox);
        LinearLayout items = new LinearLayout(catsBox);
        items.setOrientation(LinearLayout.VERTICAL);
        addItem(items, R.string.new_game, new NewGameClickListener(catsBox, dialog));
        addItem(items, R.string.help, new HelpClickListener(catsBox, dialog));
        addItem(items, R.string.settings, new SettingsClickListener(catsBox, dialog));
        addItem(items, R.string.highscores, new HighscoresClickListener(catsBox, dialog));
        addItem(items, R.string.global_scores, new GlobalScoresClickListener(catsBox, dialog));
        addItem(items, R.string.duel_rules_title, new DuelRuleClickListener(catsBox, dialog));
        addItem(items, R.string.quit, new QuitClickListener(catsBox));
        dialog.setContentView(items);
        dialog.show();
    }

    /**
     * The text is a string resource id, not literal text.
     */
    private void addItem(LinearLayout items, int text, View.OnClickListener listener) {
        Button item = new Button(catsBox);
        item.setText(text);
        item.setOnClickListener(listener);
        items.addView(item);
    }

    void showHighscores() {
        catsBox.startActivity(new Intent(catsBox, ScoresTab.class));
    }

    void showSettings() {
        // The form starts from the stored values each time it opens, so edits that were not
        // confirmed are not kept.
        GameSettings settings = new GameSettings(catsBox, CatsBox.GAME);
        LinearLayout form = new LinearLayout(catsBox);
        form.setOrientation(LinearLayout.VERTICAL);
        nameField = new EditText(catsBox);
        nameField.setSingleLine();
        nameField.setText(settings.getPlayerName());
        form.addView(nameField);
        notificationsField = new CheckBox(catsBox);
        notificationsField.setText(R.string.notifications);
        notificationsField.setChecked(settings.isNotificationsEnabled());
        form.addView(notificationsField);
        // Only the positive button has a listener, so closing the form any other way writes
        // nothing.
        new AlertDialog.Builder(catsBox).setTitle(R.string.settings).setView(form)
                .setPositiveButton(R.string.dialog_ok, this).show();
    }

    /**
     * The settings dialog's OK: the name and the notification choice are kept.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the same game key as showSettings, so the values go to the store the form was
        // filled from.
        GameSettings settings = new GameSettings(catsBox, CatsBox.GAME);
        settings.setPlayerName(nameField.getText().toString());
        settings.setNotificationsEnabled(notificationsField.isChecked());
    }

    /**
     * The global ranking, the player's place marked.
     */
    @Override
    public void onLoaded(Object result, String player) {
        StringBuilder text = new StringBuilder();
        // The result is taken as a raw list whose items are String arrays holding the name at 0
        // and the score at 1; any other shape fails with a ClassCastException.
        List ranking = (List) result;
        // The list's order is the ranking: index 0 is shown as place 1, so the entries [X, 120]
        // and [Player, 70] for player Player give "1. X  120" and "> 2. Player  70".
        for (int place = 0; place < ranking.size(); place++) {
            String[] entry = (String[]) ranking.get(place);
            // Every entry whose name equals the player's exactly gets the "> " mark.
            text.append(entry[0].equals(player) ? "> " : "").append(place + 1).append(". ")
                    .append(entry[0]).append("  ").append(entry[1]).append('\n');
        }
        // START gravity keeps the numbered lines aligned at the left edge.
        Dialogs.showMessageWithGravity(R.string.global_scores, text.toString(), R.string.dialog_ok, Gravity.START);
    }

    @Override
    public void onFailed(String message) {
        // The failure message passed in is not shown, only the fixed text.
        Dialogs.showMessage(R.string.global_scores, R.string.scores_fail, R.string.dialog_ok);
    }
}
