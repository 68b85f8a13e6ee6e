/*
 * Robolectric tests of the settings screen's share and Telegram rows. Each test builds a
 * SettingsActivity, finds a row by its string resource text, taps it through the Screens helpers
 * and reads the intent the activity started from its shadow. The Telegram test taps its row twice
 * on the same screen, first with no handler for the tg scheme and then after one is registered in
 * the shadow package manager.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.hedgehog.grabber.R;

@RunWith(RobolectricTestRunner.class)
public final class ShareAndTelegramTest {
    @Test
    public void shareSendsTheLinkPastOurOwnShareScreen() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.tap(Screens.findText(settings.getWindow().getDecorView(), app.getString(R.string.settings_share_app)));
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, so the action and type are
        // checked on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the end of the shared text is checked, so other words may come before the link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://video-saver.example/download/"));
        Parcelable[] excluded = chooser.getParcelableArrayExtra(Intent.EXTRA_EXCLUDE_COMPONENTS);
        // Excluding ShareActivity keeps the app's own share target out of the chooser it opens;
        // only the first excluded entry is checked.
        assertEquals(new ComponentName(app, ShareActivity.class), excluded[0]);
    }

    @Test
    public void telegramOpensTheChannelOrSaysItIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        // Without an app for tg: links the start fails and a toast says so.
        shadowOf(app).checkActivities(true);
        Screens.tap(Screens.findText(root, app.getString(R.string.settings_telegram)));
        // With activity checking on, the failed start leaves nothing recorded as started.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(app.getString(R.string.settings_telegram_missing), ShadowToast.getTextOfLatestToast());

        ComponentName telegram = new ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // CATEGORY_DEFAULT is needed because an implicit start only matches filters that include
        // it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tg");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(telegram);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(telegram, filter);
        // The same row is tapped again, and now that a handler is registered for tg links, the
        // start succeeds.
        Screens.tap(Screens.findText(root, app.getString(R.string.settings_telegram)));
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("tg://resolve?domain=sample_channel", open.getDataString());
    }
}
