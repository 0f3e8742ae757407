/*
 * A RelativeLayout that only stores the level it was built with and returns it from getLevel.
 */
package com.ralnoro.cats.blocks.figure;

import android.content.Context;
import android.widget.RelativeLayout;

public final class FigureView extends RelativeLayout {

	int level;

	public FigureView(Context context, int level) {

		super(context);
		this.level = level;

	}

	public final int getLevel() {
		return level;
	}

}
