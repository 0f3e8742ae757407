/*
 * Shows a full-screen tab activity with a single top-ten tab, whose content is a ScoresView for
 * the catsbox game built from the level stored in that game's settings.
 */
package com.ralnoro.cats.blocks;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;

import com.obbevel.common.scores.ScoresView;
import com.obbevel.common.settings.GameSettings;

public class ScoresTab extends TabActivity implements TabHost.TabContentFactory {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TabHost tabs = getTabHost();

        TabHost.TabSpec spec = tabs.newTabSpec("total");

        spec.setIndicator(getResources().getString(R.string.top_ten)).setContent(this);

        tabs.addTab(spec);
        View tabIndicator = tabs.getTabWidget().getChildAt(0);
        // Sets the first tab indicator's height through its layout params, in pixels.
        tabIndicator.getLayoutParams().height = 60;
    }
    
    @Override
    public View createTabContent(String tag) {
		// The TabHost calls this with the tab's tag, here "total", which is passed on to
		// ScoresView with the saved level.
		GameSettings prefs = new GameSettings(this, "catsbox");  
	  	int level = prefs.getLevel();
	  	return new ScoresView(this, "catsbox", tag, level, getResources().getString(R.string.level_desc));
	}
}
