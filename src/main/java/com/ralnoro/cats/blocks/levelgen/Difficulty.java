/*
 * Picks the next figure size from DataProvider's count. Once the stored size is at least 6, it
 * also adjusts that size by a weighted history of recent proc values kept in Settings. recordProc
 * stores the latest value under proc.0, and each nextFigureSize call shifts proc.0 through proc.-3
 * down one slot.
 */
package com.ralnoro.cats.blocks.levelgen;

import com.obbevel.common.prefs.Settings;
import com.ralnoro.cats.blocks.data.DataProvider;

import java.util.Random;

public final class Difficulty {

	private static final Random random = new Random();

	public static int nextFigureSize() {

		int result = 3;

		// Base ranges: below 5 the size is 3, then 3 to 4, 3 to 5, 3 to 6, 4 to 6, and 4 to 7 from
		// 500 on.
		if (DataProvider.getInstance().getCount() < 5) {
			result = 3;
		} else if (DataProvider.getInstance().getCount() < 40) {
			result = 3;
			result += random.nextInt(2);
		} else if (DataProvider.getInstance().getCount() < 100) {
			result = 3;
			result += random.nextInt(3);
		} else if (DataProvider.getInstance().getCount() < 250) {
			result = 3;
			result += random.nextInt(4);
		} else if (DataProvider.getInstance().getCount() < 500) {
			result = 4;
			result += random.nextInt(3);
		} else {
			result = 4;
			result += random.nextInt(DataProvider.getInstance()
					.getCount() < 750 ? 4 : 4);
		}

		int procMod = 0;

		Settings values = DataProvider
				.getInstance().getProvider();

		// Missing keys read as 2, so an empty history scores the maximum of 30 and gives procMod
		// -2.
		int procs0 = values.getInt("proc.0", 2);
		int procs1 = values.getInt("proc.-1", 2);
		int procs2 = values.getInt("proc.-2", 2);
		int procs3 = values.getInt("proc.-3", 2);
		int procs4 = values.getInt("proc.-4", 2);

		// Recent rounds weigh more: the newest counts 10/5, the oldest 2/1.
		int procLevel = 0;

		if (procs0 > 1) {
			procLevel += 10;
		} else if (procs0 > 0) {
			procLevel += 5;
		}

		if (procs1 > 1) {
			procLevel += 8;
		} else if (procs1 > 0) {
			procLevel += 4;
		}

		if (procs2 > 1) {
			procLevel += 6;
		} else if (procs2 > 0) {
			procLevel += 3;
		}

		if (procs3 > 1) {
			procLevel += 4;
		} else if (procs3 > 0) {
			procLevel += 2;
		}

		if (procs4 > 1) {
			procLevel += 2;
		} else if (procs4 > 0) {
			procLevel += 1;
		}

		// procLevel 8 to 13 leaves procMod at 0.
		if (procLevel < 8) {
			procMod = 1;
		}

		if (procLevel >= 14 && procLevel < 22) {
			procMod = -1;
		}

		if (procLevel >= 22) {
			procMod = -2;
		}

		// Shift the history by one round.
		values.putInt("proc.-1", procs0);
		// proc.0 is not cleared, so a second call without recordProc copies the same value into
		// proc.-1 again, and the old proc.-4 value is dropped.
		values.putInt("proc.-2", procs1);
		values.putInt("proc.-3", procs2);
		values.putInt("proc.-4", procs3);

		// The history shift above happens even when this adjustment is skipped; the clamp keeps
		// the adjusted size within 3 to 7.
		if (DataProvider.getInstance().getSize() >= 6) {
			result += procMod;

			if (result < 3)
				result = 3;
			else if (result > 7)
				result = 7;
		}

		return result;
	}

	public static void recordProc(int procs) {

		// Any exception from the settings store is caught and ignored, so callers never see it.
		try {
			DataProvider
					.getInstance().getProvider()
					.putInt("proc.0", procs);
		} catch (Exception e) {

		}

	}

}
