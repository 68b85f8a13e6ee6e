/*
 * Checks how the player screen hands audio to PlaybackService when it leaves and how it takes it
 * back. playAudio writes a small file and opens the player on it. leave stops the screen and
 * starts the service from the intent the screen asked for, then returns the foreground
 * notification. The tests drive the service with the notification's saved action and content
 * intents. They read PlaybackRegistry's static activeService and pendingRecord to see who holds
 * the player. The last test shows that with background playback off, leaving pauses the audio and
 * starts no service.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.hedgehog.grabber.R;
import unnamed.IntentFactory;
import unnamed.PlaybackRegistry;
import unnamed.PlayerImpl;

/** Audio goes on in the playback service when the player screen leaves, with its media notification. */
@RunWith(RobolectricTestRunner.class)
public final class PlaybackServiceTest {
    /**
     * Writes 256 zero bytes as song.m4a and opens the player screen on it with the title "Song";
     * the returned controller is already set up.
     */
    private static ActivityController<MediaPlayerActivity> playAudio(Application app) throws Exception {
        File file = new File(app.getFilesDir(), "song.m4a");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[256]);
        }
        return Robolectric.buildActivity(MediaPlayerActivity.class,
                IntentFactory.createPlayerIntent(app, Uri.fromFile(file), "Song", true)).setup();
    }

    /** Leaves the screen and starts the playback service that it asks for; the service's notification. */
    private static Notification leave(Application app, ActivityController<MediaPlayerActivity> screen) {
        // Stopping the screen is what asks for the service. The service is built from that started
        // intent as start id 1, and the looper runs so it can post its notification.
        screen.pause().stop();
        ServiceController<PlaybackService> service = Robolectric.buildService(PlaybackService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    @Test
    public void leavingThePlayerHandsItsSessionToTheServiceUntilTheTaskIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MediaPlayerActivity> screen = playAudio(app);
        PlayerImpl player = (PlayerImpl) screen.get().player;
        screen.pause().stop();
        // Leaving does not pause: the player still wants to play once the screen is stopped.
        assertTrue(player.getPlayWhenReady());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlaybackService.class.getName(), started.getComponent().getClassName());
        // The intent names the service and also resolves through the package manager, so the
        // service is declared for this package.
        assertEquals(PlaybackService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);

        ServiceController<PlaybackService> service = Robolectric.buildService(PlaybackService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(shown);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(app.getString(R.string.player_notification_channel), manager.getNotificationChannel(shown.getChannelId()).getName().toString());
        // The running service registers itself as the active one.
        assertSame(service.get(), PlaybackRegistry.activeService);

        // The notification's pause button reaches the player through the service; the button then offers play.
        Notification.Action pause = shown.actions[1];
        assertEquals(app.getString(R.string.player_pause), pause.title.toString());
        // The pause action's saved intent is given back to the same service as start id 2, as
        // tapping the button would do.
        service.withIntent(shadowOf(pause.actionIntent).getSavedIntent()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.getPlayWhenReady());
        // The pause button is rebuilt as play in the notification the manager now shows.
        assertEquals(app.getString(R.string.player_play), shadowOf(manager).getAllNotifications().get(0).actions[1].title.toString());

        // Swiping the app away releases the session and its player, and the service stops.
        service.get().onTaskRemoved(new Intent());
        // Removing the task clears the pending record, leaves the player in state 1 and makes the
        // service stop itself.
        assertNull(PlaybackRegistry.pendingRecord);
        assertEquals(1, player.getPlaybackState());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void comingBackTakesThePlayerBackStillPlaying() throws Exception {
        ActivityController<MediaPlayerActivity> screen = playAudio(RuntimeEnvironment.getApplication());
        PlayerImpl player = (PlayerImpl) screen.get().player;
        screen.pause().stop();
        // Stopping the screen leaves a pending record, which resuming the same screen takes back.
        assertNotNull(PlaybackRegistry.pendingRecord);
        screen.start().resume();
        assertNull(PlaybackRegistry.pendingRecord);
        // The screen keeps the very same player object, still playing, in state 3.
        assertSame(player, screen.get().player);
        assertTrue(player.getPlayWhenReady());
        assertEquals(3, player.getPlaybackState());
    }

    @Test
    public void theNotificationNamesWhatPlays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Notification shown = leave(app, playAudio(app));
        assertEquals("Song", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The player holds this file alone: Previous (back to its start) and Pause, no Next that would do nothing.
        assertEquals(2, shown.actions.length);
        assertEquals(app.getString(R.string.player_previous), shown.actions[0].title.toString());
    }

    @Test
    public void tappingTheNotificationBringsBackThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MediaPlayerActivity> screen = playAudio(app);
        PlayerImpl player = (PlayerImpl) screen.get().player;
        // The content intent must resolve to the player screen, so a tap on the notification
        // reopens it.
        Intent tap = shadowOf(leave(app, screen).contentIntent).getSavedIntent();
        assertEquals(MediaPlayerActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        // The screen (singleTask) takes the tap and goes on with the same player and file.
        screen.newIntent(tap).restart().resume();
        assertSame(player, screen.get().player);
        assertTrue(player.getPlayWhenReady());
        assertEquals("Song", screen.get().currentEntry().title);

        // Left with Back: the tap starts a new screen that goes on with the hosted player where it is.
        tap = shadowOf(leave(app, screen).contentIntent).getSavedIntent();
        screen.destroy();
        // Destroying the screen does not stop playback: five seconds on the main looper move the
        // position to at least 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long position = player.getCurrentPosition();
        assertTrue(position >= 5000);
        // A new screen built from the tap takes the service's player where it is, not from the
        // start.
        ActivityController<MediaPlayerActivity> back = Robolectric.buildActivity(MediaPlayerActivity.class, tap).setup();
        assertFalse(back.get().isFinishing());
        assertSame(player, back.get().player);
        assertTrue(player.getPlayWhenReady());
        assertTrue(player.getCurrentPosition() >= position);
        assertEquals("Song", back.get().titleView.getText().toString());
        // Taking the player back clears the pending record.
        assertNull(PlaybackRegistry.pendingRecord);
    }

    @Test
    public void aVideoPlaysOnInTheBackgroundToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "clip.mp4");
        new FileOutputStream(file).close();
        ActivityController<MediaPlayerActivity> screen = Robolectric.buildActivity(MediaPlayerActivity.class,
                IntentFactory.createPlayerIntent(app, Uri.fromFile(file), "Clip", false)).setup();
        // The video's size is read off the main thread before playback starts.
        for (int i = 0; i < 100 && screen.get().player == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PlayerImpl player = (PlayerImpl) screen.get().player;
        Notification shown = leave(app, screen);
        assertTrue(player.getPlayWhenReady());
        assertEquals("Clip", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void withBackgroundPlaybackOffTheAudioPausesAndNoServiceStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MediaPlayerActivity> screen = playAudio(app);
        screen.get().chrome.root.findViewById(R.id.player_background).performClick();
        // The player's background button writes false to the player_background setting, which
        // defaults to true when unset.
        assertFalse(app.getSharedPreferences("hedgehog_settings", 0).getBoolean("player_background", true));
        screen.pause().stop();
        assertFalse(((PlayerImpl) screen.get().player).getPlayWhenReady());
        // With background playback off, leaving pauses the audio and neither asks for a service
        // nor leaves a pending record.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(PlaybackRegistry.pendingRecord);
    }
}
