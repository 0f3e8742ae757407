/*
 * Handles a click on the menu button by setting its background drawable, then opening the options
 * menu of the CatsBox it was given.
 */
package com.ralnoro.cats.blocks;

import android.view.View;

/**
 * Menu button click listener
 */
final class MenuButtonListener implements View.OnClickListener {

    final CatsBox box;

    MenuButtonListener(CatsBox box) {
        this.box = box;
    }

    /**
     * Implements {@link android.view.View.OnClickListener#onClick}
     */
    @Override
    public final void onClick(View view) {
        box.menuButton.setBackgroundDrawable(box.getResources().getDrawable(R.drawable.b_menu));
        box.openOptionsMenu();
    }
}
