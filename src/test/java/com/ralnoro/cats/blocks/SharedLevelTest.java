package com.ralnoro.cats.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.obbevel.common.progress.LevelProgress;
import com.ralnoro.cats.blocks.data.DataProvider;
import com.ralnoro.cats.blocks.levelgen.BoardCodec;
import com.ralnoro.cats.blocks.levelgen.Level;
import com.ralnoro.cats.blocks.levelgen.PlacedPiece;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SharedLevelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clear() {
        // Cleared after each test, so later tests fall back to the game's own levels.
        System.clearProperty("levels.dir");
    }

    private static Intent link(String code) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("catsbox://level/" + code));
    }

    @Test
    public void sharedLevelOpensByItsLinkAndItsSolutionBringsBackTheOwnLevel() {
        // A relative directory, resolved from the working directory of the test run.
        System.setProperty("levels.dir", "levels");
        CatsBox box = Play.start(link("duel1"));
        // 22 characters are the 12-character label line plus two 5-character rows, so this board
        // is 4 cells wide.
        assertEquals("Level duel1\n....\n....\n", Play.screen(box).substring(0, 22));
        for (Object placement : box.currentLevel.getPlacements().toArray()) {
            Play.place(box, (PlacedPiece) placement);
        }
        assertEquals("Level 1\n...\n.#.\n...\n", Play.screen(box).substring(0, 20));
        // The solved-level count stays 0, so a shared level does not count as progress.
        assertEquals(0, DataProvider.getInstance().getCount());
    }

    @Test
    public void brokenLevelShowsTheMessageAndAMissingOneLeavesTheGame() throws Exception {
        // A header with no cell list after it cannot be decoded.
        Files.write(folder.newFile("broken").toPath(), "3,3,LEVEL_0".getBytes());
        System.setProperty("levels.dir", folder.getRoot().getPath());
        CatsBox box = Play.start(link("broken"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The level broken could not be read.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After the error the player's own level 1 is shown.
        assertEquals("1", box.levelLabel.getText().toString());

        Level own = box.currentLevel;
        // Called directly, as when a running activity receives another link.
        box.onNewIntent(link("missing"));
        Play.settle();
        // The same Level instance, so the missing code caused no reload.
        assertSame(own, box.currentLevel);
    }

    @Test
    public void restartBringsBackTheSavedLevel() {
        // With six levels done, two separate starts must give the same level, compared by its
        // serialized text.
        new LevelProgress(RuntimeEnvironment.getApplication(), "catsbox").putInt(LevelProgress.LEVEL_COUNT, 6);
        String saved = BoardCodec.serialize(Play.start(new Intent(Intent.ACTION_MAIN)).currentLevel);
        assertEquals(saved, BoardCodec.serialize(Play.start(new Intent(Intent.ACTION_MAIN)).currentLevel));
    }
}
