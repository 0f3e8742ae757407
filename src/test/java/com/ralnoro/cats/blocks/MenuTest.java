/*
 * Drives every menu item of the running game through the menu button. choose opens the menu, finds
 * the button by its string, clicks it and lets the loopers run. The tests check new game, the help
 * and duel texts, settings persistence through GameSettings, the highscores activity and its tab
 * content, the global ranking both without and with a score file, and quit.
 */
package com.ralnoro.cats.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obbevel.common.settings.GameSettings;
import com.ralnoro.cats.blocks.levelgen.PlacedPiece;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CatsBox box;

    @Before
    public void start() {
        // Each test starts from a fresh game on level 1.
        box = Play.start(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Opens the menu with the menu button and clicks the item of that text.
     */
    private void choose(int item) {
        box.menuButton.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // Finds the item by its visible text; get(0) throws if no view in the menu shows that
        // text.
        menu.getWindow().getDecorView().findViewsWithText(found, box.getString(item), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Play.settle();
    }

    private static String shownMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The cast fails if the latest dialog is the menu and not a message dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newGameStartsThePlayersLevelAgain() {
        // One figure is placed first so that the reset to a full tray and the level 1 board can be
        // seen.
        Play.place(box, (PlacedPiece) box.currentLevel.getPlacements().get(0));
        choose(R.string.new_game);
        assertEquals(2, box.remainingFigures.size());
        assertTrue(Play.screen(box).startsWith("Level 1\n...\n.#.\n...\n"));
    }

    @Test
    public void helpAndDuelRulesShowTheirTexts() {
        choose(R.string.help);
        assertEquals(box.getString(R.string.help_content), shownMessage());
        choose(R.string.duel_rules_title);
        assertEquals(box.getString(R.string.duel_rules), shownMessage());
    }

    @Test
    public void settingsKeepTheNameAndTheNotificationChoice() {
        choose(R.string.settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The settings form holds exactly one EditText and one CheckBox, so each is found by its
        // type.
        Play.find(dialog.getWindow().getDecorView(), EditText.class).setText("Mia");
        Play.find(dialog.getWindow().getDecorView(), CheckBox.class).setChecked(false);
        // OK calls MenuManager.onClick, which writes both values.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Play.settle();
        // Reads the stored values back with the same game key the game uses.
        GameSettings settings = new GameSettings(box, "catsbox");
        assertEquals("Mia", settings.getPlayerName());
        assertFalse(settings.isNotificationsEnabled());
    }

    @Test
    public void highscoresShowTheLocalTopTen() {
        choose(R.string.highscores);
        Intent started = shadowOf(box).getNextStartedActivity();
        assertEquals(ScoresTab.class.getName(), started.getComponent().getClassName());
        // Robolectric's TabHost adds no tab views, so the tab's content is asked for as TabHost would.
        ViewGroup top = (ViewGroup) Robolectric.buildActivity(ScoresTab.class, started).get().createTabContent("total");
        // A fresh game holds only one local score: the default player on level 1.
        assertEquals("1. Player  1", ((TextView) top.getChildAt(0)).getText());
        assertEquals("Your level: 1", ((TextView) top.getChildAt(1)).getText());
    }

    @Test
    public void globalScoresShowTheRankingWithThePlayersPlace() throws Exception {
        choose(R.string.global_scores);
        // Waits until a message dialog replaces the menu. With no score file set, the load fails
        // and the failure text is shown.
        Play.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(box.getString(R.string.scores_fail), shownMessage());

        File ranking = folder.newFile();
        // The entry of the duel mode is left out and the classic ones are ordered by score, 120,
        // 70, 40, with the default player's line marked.
        Files.write(ranking.toPath(), Arrays.asList("catsbox\tclassic\tAnna\t40", "catsbox\tclassic\tPlayer\t70",
                "catsbox\tduel\tBo\t90", "catsbox\tclassic\tBo\t120"));
        System.setProperty("scores.file", ranking.getPath());
        try {
            choose(R.string.global_scores);
            // Waits for the ranking itself, because the earlier failure dialog can still be the
            // latest one.
            Play.settle(() -> shownMessage().contains("Anna"));
            assertEquals("1. Bo  120\n> 2. Player  70\n3. Anna  40\n", shownMessage());
        } finally {
            // Cleared even on failure, so later tests do not read this file.
            System.clearProperty("scores.file");
        }
    }

    @Test
    public void quitEndsTheSessionAndFinishes() {
        choose(R.string.quit);
        // Quitting writes "end" as the first log line under the SessionManager tag.
        assertEquals("end", ShadowLog.getLogsForTag("SessionManager").get(0).msg);
        assertTrue(box.isFinishing());
    }
}
