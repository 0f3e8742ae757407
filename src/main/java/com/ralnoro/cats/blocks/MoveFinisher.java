/*
 * Runs after a move ends, and does nothing when there is no current level. A completed move
 * records progress unless silent, then loads the next cached level, or restores the level if it is
 * shared. Any other move just ends the turn.
 */
package com.ralnoro.cats.blocks;

import com.obbevel.common.screens.ScreenHelper;
import com.ralnoro.cats.blocks.data.DataProvider;
import com.ralnoro.cats.blocks.levelgen.Level;
import com.ralnoro.cats.blocks.levelgen.LevelCache;

final class MoveFinisher implements Runnable {
    final CatsBox catsBox;
    private final boolean moved;
    private final boolean silent;

    MoveFinisher(CatsBox catsBox, boolean moved, boolean silent) {
        this.catsBox = catsBox;
        this.moved = moved;
        this.silent = silent;
    }

    @Override
    public final void run() {
        if (catsBox.currentLevel != null) {
            if (moved) {
                if (!silent) {
                    DataProvider.getInstance().advance(catsBox.currentLevel);
                }
                if (!catsBox.sharedLevel) {
                    catsBox.loadLevel(LevelCache.takeLevel(), false);
                } else {
                    catsBox.restoreLevel();
                }
                // This is read after the next level loads. Level 11 gives 10 % 10 == 0 and shows
                // high scores, while level 12 gives 1 and only reports a level change. Level 0
                // gives -1 in Java, not 0.
                if (!silent && (Level.getCurrentLevel() - 1) % 10 == 0) {
                    catsBox.menuManager.showHighscores();
                } else {
                    ScreenHelper.onLevelChanged(catsBox.adManager);
                }
            } else {
                catsBox.endTurn();
            }
        }
    }
}
