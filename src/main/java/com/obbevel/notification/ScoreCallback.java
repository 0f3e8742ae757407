package com.obbevel.notification;

import android.os.Looper;

import com.obbevel.common.loader.LoadCallback;

import java.util.List;

/**
 * Receives the ranking that NotificationService asked for: the player's place in it (0 when the
 * player is not ranked) becomes the pending count, the notice is shown, and the Looper of the
 * loader's thread, which onHandleIntent waits for, is quit. A failed load shows the notice as it
 * stands.
 */
final class ScoreCallback implements LoadCallback {
    private final NotificationService service;

    ScoreCallback(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onLoaded(Object result, String player) {
        List ranking = (List) result;
        // Reset first so that an unranked player gives 0.
        NotificationService.pendingCount = 0;
        for (int place = 0; place < ranking.size(); place++) {
            // Each row is a String array with the name first; the first match wins.
            if (((String[]) ranking.get(place))[0].equals(player)) {
                // Places count from 1: the first row gives 1.
                NotificationService.pendingCount = place + 1;
                break;
            }
        }
        finish();
    }

    @Override
    public void onFailed(String message) {
        finish();
    }

    private void finish() {
        service.notifyPending();
        // Quits the Looper of the thread this runs on, so that onHandleIntent goes on.
        Looper.myLooper().quit();
    }
}
