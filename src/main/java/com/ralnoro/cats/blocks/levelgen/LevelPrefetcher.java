/*
 * Runs on its own thread: generates a level, publishes it to LevelCache if solvable, otherwise
 * logs a failure and prefetches again.
 */
package com.ralnoro.cats.blocks.levelgen;

import com.obbevel.common.tracking.Tracker;

final class LevelPrefetcher implements Runnable {
	
	@Override
	public final void run() {
		Level l = LevelGenerator.generateLevel();
		if (LevelCache.isSolvable(l)) {
			LevelCache.cachedLevel = l;
		} else {
			Tracker.getInstance().trackEvent("LevelGen", "Failed", Level.getLevelLabel(), 0L);
			LevelCache.prefetchLevel();
		}
	}

}
