/*
 * Tests how the size of the next figure depends on the number of levels done and on the take-backs
 * recorded for the last five rounds. The history lives in the game's settings under the keys
 * proc.0 to proc.-4, and each call to nextFigureSize moves every recorded round back by one key.
 */
package com.ralnoro.cats.blocks.levelgen;

import static org.junit.Assert.assertEquals;

import com.obbevel.common.prefs.Settings;
import com.ralnoro.cats.blocks.data.DataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DifficultyTest {
    /**
     * The sizes that many draws give after that many levels, with the last five rounds' take-backs.
     */
    private static String sizes(int levelsDone, int... procs) {
        // Sets the number of levels done that the size bands are based on.
        LevelGeneratorTest.progress(levelsDone);
        Settings history = DataProvider.getInstance().getProvider();
        TreeSet<Integer> sizes = new TreeSet<>();
        // Draws 300 times, with the history rewritten before every draw, so that all sizes the
        // band allows show up; the TreeSet keeps them sorted and unique.
        for (int draw = 0; draw < 300; draw++) {
            for (int round = 0; round < procs.length; round++) {
                // Round 0 is stored as proc.0 and round r as proc.-r.
                history.putInt("proc." + (round == 0 ? "0" : "-" + round), procs[round]);
            }
            sizes.add(Difficulty.nextFigureSize());
        }
        return sizes.toString();
    }

    @Test
    public void sizesGrowInBandsWithTheLevelsDone() {
        // From 4 to 5 levels done, the band grows from [3] to [3, 4].
        assertEquals("[3]", sizes(4, 2, 2, 2, 2, 2));
        assertEquals("[3, 4]", sizes(5, 2, 2, 2, 2, 2));
        // Two take-backs in the last round only leave the band as it is.
        assertEquals("[3, 4]", sizes(39, 2, 0, 0, 0, 0));
        assertEquals("[3, 4, 5]", sizes(99, 2, 0, 0, 0, 0));
        assertEquals("[3, 4, 5, 6]", sizes(249, 2, 0, 0, 0, 0));
        assertEquals("[4, 5, 6]", sizes(499, 2, 0, 0, 0, 0));
        assertEquals("[4, 5, 6, 7]", sizes(500, 2, 0, 0, 0, 0));
    }

    @Test
    public void takeBacksMakeLevelsSmallerAndNoneLarger() {
        // A fresh history counts as two take-backs a round: two figures less, but never below 3.
        assertEquals("[3, 4]", sizes(249));
        // One take-back a round gives a wider band than the default of two and a narrower one than
        // none.
        assertEquals("[3, 4, 5]", sizes(249, 1, 1, 1, 1, 1));
        assertEquals("[4, 5, 6, 7]", sizes(249, 0, 0, 0, 0, 0));
        assertEquals("[5, 6, 7]", sizes(500, 0, 0, 0, 0, 0));
    }

    @Test
    public void recordedTakeBacksMoveBackARoundAtEachLevel() {
        LevelGeneratorTest.progress(10);
        Settings history = DataProvider.getInstance().getProvider();
        // Recorded as round 0, then moved back one key by each nextFigureSize, so after two draws
        // the 1 sits at proc.-2 and the starting value of 2 at proc.-3.
        Difficulty.recordProc(1);
        Difficulty.nextFigureSize();
        Difficulty.recordProc(0);
        Difficulty.nextFigureSize();
        assertEquals(0, history.getInt("proc.0", -9));
        assertEquals(0, history.getInt("proc.-1", -9));
        assertEquals(1, history.getInt("proc.-2", -9));
        assertEquals(2, history.getInt("proc.-3", -9));
    }
}
