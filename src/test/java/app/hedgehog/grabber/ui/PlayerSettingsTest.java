/*
 * Changes the player options in Settings, then opens the player screen and checks that its
 * background button and its settings menu show the same values. switchOf finds a row's switch by
 * the row's title: it climbs from the title and searches depth-first below it. The menu starts
 * invisible and fades in after the main looper runs. The end of the test sends player events by
 * hand to show that the return-to-list switch decides whether the screen finishes.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.hedgehog.grabber.R;
import unnamed.IntentFactory;

@RunWith(RobolectricTestRunner.class)
public final class PlayerSettingsTest {
    /** The switch in the row that holds the given title. */
    private static Switch switchOf(View root, String title) {
        // Climbs from the title to the nearest group that holds any switch, then returns the first
        // switch found there.
        View row = Screens.findText(root, title);
        while (!(row instanceof ViewGroup) || findSwitch(row) == null) row = (View) row.getParent();
        return findSwitch(row);
    }

    /**
     * Depth-first in child order: the first switch wins, and a leaf that is not a switch gives
     * null.
     */
    private static Switch findSwitch(View view) {
        if (view instanceof Switch) return (Switch) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            Switch found = findSwitch(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** What Settings sets for the player, the player screen reads: its menu and its background button. */
    @Test
    public void playerReadsWhatSettingsSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        Screens.tap(settings.playerResumeSummary);
        // Sets resume to "no" through its dialog; the player menu's resume row must show the same
        // text.
        Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.player_resume_no)));
        // Each tap flips one row. The menu below expects resume-first and zoom-point on,
        // return-to-list off and background playback off.
        for (int title : new int[]{R.string.settings_player_resume_first, R.string.settings_player_return,
                R.string.settings_player_zoom_point, R.string.settings_background_playback}) {
            Screens.tap(Screens.findText(root, app.getString(title)));
        }

        File file = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class,
                IntentFactory.createPlayerIntent(app, Uri.fromFile(file), "Clip", false)).setup().get();
        // The player is created off the main thread, so the test waits up to about two seconds for
        // it.
        for (int i = 0; i < 100 && player.player == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With background playback off the player's button shows it off, and a tap turns it on again.
        View background = player.chrome.root.findViewById(R.id.player_background);
        assertFalse(background.isSelected());
        background.performClick();
        assertTrue(background.isSelected());
        // The player's button writes the same player_background setting that Settings uses.
        assertTrue(app.getSharedPreferences("hedgehog_settings", 0).getBoolean("player_background", false));
        player.chrome.root.findViewById(R.id.player_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // It shows once it is placed (DialogFadeInListener).
        assertEquals(0f, menu.getWindow().getAttributes().alpha, 0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, menu.getWindow().getAttributes().alpha, 0f);
        View panel = menu.getWindow().getDecorView();
        assertNotNull(Screens.findText(panel.findViewById(R.id.player_settings_resume), app.getString(R.string.player_resume_no)));
        assertTrue(switchOf(panel, app.getString(R.string.settings_player_resume_first)).isChecked());
        assertFalse(switchOf(panel, app.getString(R.string.settings_player_return)).isChecked());
        assertTrue(switchOf(panel, app.getString(R.string.settings_player_zoom_point)).isChecked());

        // "Return to the list" closes the player when playback ends; off, the player stays.
        player.playerListener.onPlayerEvent(4);
        assertFalse(player.isFinishing());
        switchOf(panel, app.getString(R.string.settings_player_return)).performClick();
        player.playerListener.onPlayerEvent(3);
        player.playerListener.onPlayerEvent(4);
        assertTrue(player.isFinishing());
    }
}
