/*
 * Tests the reminder service that reads the player's place from a ranking file named by the
 * scores.file property and posts a notification about it. Each test posts onHandleIntent to its
 * own HandlerThread, as IntentService would, and waits on a latch so that assertions run only
 * after handling ends. The notification is then read back from the shadow NotificationManager.
 * Teardown clears the property, quits the thread and resets the static pendingCount to -1, because
 * static state outlives a single test.
 */
package com.obbevel.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.TextView;

import com.obbevel.common.settings.GameSettings;
import com.ralnoro.cats.blocks.CatsBox;
import com.ralnoro.cats.blocks.Play;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * Files made here are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new test instance per test, so every test gets a freshly created service.
     */
    private final NotificationService service = Robolectric.buildIntentService(NotificationService.class).create().get();

    @After
    public void clear() {
        System.clearProperty("scores.file");
        worker.quit();
        // pendingCount is static, so without this reset one test's value would carry into the
        // next.
        NotificationService.pendingCount = -1;
    }

    /**
     * The one Looper thread that handles the service's intents in turn, as IntentService has.
     */
    private final HandlerThread worker = new HandlerThread("NotificationService");

    @Before
    public void startWorker() {
        // Started before each test and quit in clear, so run always posts to a live Looper.
        worker.start();
    }

    /**
     * Blocks until the intent has been handled on the worker, or fails after 10 seconds instead of
     * hanging.
     */
    private void run(Intent intent) throws InterruptedException {
        CountDownLatch handled = new CountDownLatch(1);
        // Handler.post returns false once the Looper has quit.
        assertTrue("the worker's Looper was quit", new Handler(worker.getLooper()).post(() -> {
            service.onHandleIntent(intent);
            handled.countDown();
        }));
        assertTrue("onHandleIntent did not return", handled.await(10, TimeUnit.SECONDS));
    }

    /**
     * Looks up the notification posted under the hash of the game name.
     */
    private Notification shown() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification("catsbox".hashCode());
    }

    /**
     * Fails with a NullPointerException if the notification has no text extra.
     */
    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * Each line is one ranking entry of tab-separated fields; the property points the service at
     * this file.
     */
    private void ranking(String... lines) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), Arrays.asList(lines));
        System.setProperty("scores.file", file.getPath());
    }

    @Test
    public void theAlarmOfALeftGameBringsThePlaceNoticeThatOpensTheGlobalScores() throws Exception {
        // Leaving the game through pause and stop schedules the alarm that is picked up on the
        // next line.
        Robolectric.buildActivity(CatsBox.class, new Intent(Intent.ACTION_MAIN)).setup().pause().stop();
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), alarm.getComponent().getClassName());

        // On the first run the player is second and no earlier place has been kept, so only the
        // plain line is expected.
        ranking("catsbox\tclassic\tAnna\t90", "catsbox\tclassic\tPlayer\t80");
        run(alarm);
        assertEquals("Your cats are waiting for the next level.", text(shown()));
        // The player falls from place 2 to place 4, which the next text shows as 4 (-2).
        ranking("catsbox\tclassic\tAnna\t90", "catsbox\tclassic\tBo\t85", "catsbox\tclassic\tCy\t84",
                "catsbox\tclassic\tPlayer\t80");
        run(alarm);
        assertEquals("Your place in the ranking: 4 (-2). Come back and win it back!", text(shown()));

        // The notification's content intent carries PushRecord, and opening the game with it shows
        // the global ranking with the player's line marked.
        Intent open = shadowOf(shown().contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("PushRecord", false));
        Play.start(open);
        Play.settle(() -> ShadowDialog.getLatestDialog() != null);
        TextView ranking = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(ranking.getText().toString().contains("> 4. Player  80"));
    }

    @Test
    public void offlineTheServiceShowsThePlainLine() throws Exception {
        // With no active network the ranking cannot be fetched, yet a reminder is still posted.
        ConnectivityManager connectivity = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        run(new Intent().putExtra("gamename", "catsbox").putExtra("classname", CatsBox.class.getName()));
        assertEquals("Your cats are waiting for the next level.", text(shown()));
    }

    @Test
    public void noPlaceGivesThePlainLineAndABetterOneNoSuffix() {
        // Sets the fields that onHandleIntent would set and calls notifyPending directly.
        service.gameName = "catsbox";
        service.targetClass = CatsBox.class;
        GameSettings settings = new GameSettings(service, "catsbox");
        settings.setSavedCount(5);
        // A pending count of 0 gives the plain line and leaves the saved place at 5.
        NotificationService.pendingCount = 0;
        service.notifyPending();
        assertEquals("Your cats are waiting for the next level.", text(shown()));
        assertEquals(5, settings.getSavedCount());

        // Place 3 is better than the saved 5, so the text has no loss suffix and 3 becomes the
        // saved place.
        NotificationService.pendingCount = 3;
        service.notifyPending();
        assertEquals("Your place in the ranking: 3. Come back and win it back!", text(shown()));
        assertEquals(3, settings.getSavedCount());
    }
}
