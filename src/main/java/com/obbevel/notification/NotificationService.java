/*
 * Fetches a player's scores for a game named in the intent extras, or posts a local notification
 * when the device is offline. onHandleIntent reads the game name and target activity class, checks
 * the game's settings and connectivity, then either starts a ScoreLoader on its own thread or
 * calls notifyPending. notifyPending compares the static pendingCount with the saved count to
 * choose the text. showNotification builds a notification that reopens the target activity.
 */
package com.obbevel.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.HandlerThread;
import android.support.v4.app.NotificationCompat;

import com.obbevel.common.R;
import com.obbevel.common.scores.ScoreLoader;
import com.obbevel.common.scores.ScoreQuery;
import com.obbevel.common.settings.GameSettings;
import com.obbevel.common.tracking.NotificationTracker;
import com.obbevel.common.tracking.NotificationType;
import com.obbevel.common.tracking.Tracker;

public class NotificationService extends IntentService {
    /**
     * These stay set between intents on the same instance, so an intent with no extras reuses the
     * earlier game name and class.
     */
    String gameName = null;
    Class targetClass = null;
    /**
     * Shared across instances; a value of zero or less means no count is known, and notifyPending
     * then shows only the offline message.
     */
    static int pendingCount = -1;
    private static final long LOADER_TIMEOUT_MS = 60000L;

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                gameName = (String) bundle.get("gamename");
                // An unknown class name throws here and ends handling in the catch below, so no
                // notification is sent.
                targetClass = Class.forName((String) bundle.get("classname"));
            }
            GameSettings prefs = new GameSettings(this, gameName);
            if ((gameName!=null)&&(targetClass !=null)) {

                if (prefs.isNotificationsEnabled()) {
                    ScoreQuery profile = new ScoreQuery(prefs.getPlayerName(), gameName, "classic");

                    ConnectivityManager connMgr = (ConnectivityManager)
                            getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    boolean isConnected = false;
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                        isConnected = true;
                    }
                    if (isConnected) {
                        // The loader calls back on a Looper thread of its own, which the callback
                        // quits; this worker waits for it a minute at most, so the service's own
                        // Looper goes on to the next intent.
                        HandlerThread loaderThread = new HandlerThread("ScoreLoader") {
                            @Override
                            protected void onLooperPrepared() {
                                new ScoreLoader(new ScoreCallback(NotificationService.this), profile).start();
                            }
                        };
                        loaderThread.start();
                        // join returns once the loader's Looper is quit and the thread ends, or
                        // when the timeout runs out.
                        loaderThread.join(LOADER_TIMEOUT_MS);
                        // Stops the Looper if the timeout came first, so the thread does not
                        // linger.
                        loaderThread.quit();
                    } else { //No network connection
                        notifyPending();
                        // Reset so the next offline run does not report the same count again.
                        pendingCount = -1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(String message, boolean isRecorded) {
        // The time cut to int is used as the PendingIntent request code, which gives each
        // notification's intent its own code.
        int notifyID = (int) System.currentTimeMillis();
        NotificationManager notificationManager =
                (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(getApplicationContext(), targetClass);
        // The extra tells the opened activity whether the notification carried a results count or
        // only a plain message.
        if (isRecorded) {
            notificationIntent.putExtra("PushRecord", true);
        } else {
            notificationIntent.putExtra("PushSimple", true);
        }
        // NEW_TASK is needed to start an activity from a service; CLEAR_TOP with SINGLE_TOP brings
        // an existing instance forward instead of stacking a new one.
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                notifyID,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(message);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.icon).setContentTitle(
                        getApplicationContext().getResources().
                                getString(R.string.app_name)).setStyle(
                        style).setContentText(message);
        builder.setAutoCancel(true);
        // The ID given to notify below comes from the game name, so a new notification for the
        // same game replaces the last one.
        Notification notification = builder.setContentIntent(contentIntent).build();
        //Launches the notification
        //An identifier for this notification

        notificationManager.notify(gameName.hashCode(), notification);
        Tracker.init(this);
        NotificationTracker.track(isRecorded ? NotificationType.RECORD : NotificationType.INFO);
    }

    public final void notifyPending() {
        GameSettings prefs = new GameSettings(this, gameName);
        int previousPendingCount = prefs.getSavedCount();
        // Example: saved count 3 and pendingCount 5 give the suffix " (-2)" and store 5; because
        // the saved count was above zero, the results text shows "5 (-2)". With a saved count of
        // 0, the count is still stored but only the offline message appears; with pendingCount 0
        // or less, nothing is stored.
        if (pendingCount > 0) {
            String pendingCountStr = "";
            if (pendingCount > previousPendingCount) {
                pendingCountStr = " (-" + (pendingCount - previousPendingCount) + ")";
            }
            prefs.setSavedCount(pendingCount);
            if ((previousPendingCount > 0) && (pendingCount > 0)) {
                showNotification(String.format(getResources().getString(R.string.notify_want_results),
                        pendingCount + pendingCountStr), true);
            } else {
                showNotification(getResources().getString(R.string.no_internet_line), false);
            }
        } else {
            showNotification(getResources().getString(R.string.no_internet_line), false);
        }
    }

}
