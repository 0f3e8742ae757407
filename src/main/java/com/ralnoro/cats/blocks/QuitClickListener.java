/*
 * Quit button handler that logs the quit, ends the session and releases sound. It then finishes
 * the activity 50 ms later through a Handler on the calling thread's looper, so the finish runs
 * after this click returns.
 */
package com.ralnoro.cats.blocks;

import android.os.Handler;
import android.view.View;

import com.obbevel.common.session.SessionManager;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.tracking.Tracker;

final class QuitClickListener implements View.OnClickListener {
    final CatsBox catsBox;

    QuitClickListener(CatsBox catsBox) {
        this.catsBox = catsBox;
    }

    @Override
    public final void onClick(View view) {
        Tracker.getInstance().trackPage("Quit");
        Tracker.getInstance().trackEvent("Session", "Stop", "menu", 0L);
        SessionManager.getInstance().end();
        SoundManager.getInstance();
        SoundManager.release();
        new Handler().postDelayed(new FinishActivityRunnable(this), 50L);
    }
}
