/*
 * Checks two settings rows for private media. One test changes how the private page is entered:
 * choosing "hold" shows an explanation the first time only, and the summary follows each choice.
 * The other sets a PIN and then a decoy PIN on the keypad dialog, which asks for each twice. type
 * taps the digits one by one, letting the main looper run after each, and await polls until the
 * dialog or summary changes, since PINs are stored off the main thread.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.hedgehog.grabber.R;

@RunWith(RobolectricTestRunner.class)
public final class PrivateSettingsTest {
    /**
     * Opens the entry picker and taps the option. It returns the newest dialog afterward: the
     * explanation if one was shown, or else whatever dialog was last.
     */
    private static Dialog pick(SettingsActivity settings, int option) {
        Screens.tap(settings.privateEntrySummary);
        Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(option)));
        return ShadowDialog.getLatestDialog();
    }

    /** Holding the view button is explained the first time only; the summary follows the choice. */
    @Test
    public void privateEntryHoldIsExplainedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(app.getString(R.string.private_entry_menu), settings.privateEntrySummary.getText().toString());
        Dialog explained = pick(settings, R.string.private_entry_hold);
        assertNotNull(Screens.findText(explained.getWindow().getDecorView(), app.getString(R.string.private_hold_title)));
        Screens.tap(Screens.findText(explained.getWindow().getDecorView(), app.getString(R.string.private_hold_ok)));
        assertEquals(app.getString(R.string.private_entry_hold), settings.privateEntrySummary.getText().toString());
        // The stored value is compared in lower case, so the test does not depend on how it is
        // cased.
        assertEquals("hold", app.getSharedPreferences("hedgehog_settings", 0).getString("private_entry", null).toLowerCase());

        Dialog menuPicker = pick(settings, R.string.private_entry_menu);
        assertEquals(app.getString(R.string.private_entry_menu), settings.privateEntrySummary.getText().toString());
        Screens.tap(settings.privateEntrySummary);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Each tap on the summary opens a new picker dialog.
        assertNotSame(menuPicker, picker);
        Screens.tap(Screens.findText(picker.getWindow().getDecorView(), app.getString(R.string.private_entry_hold)));
        // Choosing hold a second time shows no explanation, so the picker is still the newest
        // dialog.
        assertSame(picker, ShadowDialog.getLatestDialog());
    }

    private static void type(Dialog pin, String digits) {
        // Splitting on the empty string gives one string per character, so "2718" taps 2, 7, 1 and
        // 8.
        for (String digit : digits.split("")) {
            Screens.tap(Screens.findText(pin.getWindow().getDecorView(), digit));
            // The fourth digit is taken after a short pause.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** PINs are stored off the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Stops after five seconds without failing, so the assertion after each await reports a
        // timeout.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A PIN typed twice on the keypad is set, then a decoy PIN is asked for; the row then offers to change the PIN. */
    @Test
    public void pinAndDecoyAreSetFromTheKeypad() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(app.getString(R.string.settings_private_pin_unset), settings.privatePinSummary.getText().toString());
        Screens.tap(settings.privatePinSummary);
        Dialog pin = ShadowDialog.getLatestDialog();
        // The PIN is typed twice, the second time to confirm it.
        type(pin, "2718");
        type(pin, "2718");
        String decoy = app.getString(R.string.pin_decoy_description);
        // Once the PIN is stored, the same dialog goes on to ask for a decoy.
        await(() -> Screens.findText(pin.getWindow().getDecorView(), decoy) != null);
        assertNotNull(Screens.findText(pin.getWindow().getDecorView(), decoy));
        // A decoy equal to the PIN is refused.
        type(pin, "2718");
        type(pin, "2718");
        String different = app.getString(R.string.pin_decoy_different);
        await(() -> Screens.findText(pin.getWindow().getDecorView(), different) != null);
        assertNotNull(Screens.findText(pin.getWindow().getDecorView(), different));
        // A different decoy, typed twice, is accepted.
        type(pin, "1414");
        type(pin, "1414");
        String set = app.getString(R.string.settings_private_pin_change);
        await(() -> set.equals(settings.privatePinSummary.getText().toString()));
        assertEquals(set, settings.privatePinSummary.getText().toString());
        // Once the decoy is stored, the summary offers to change the PIN and the keypad dialog is
        // closed.
        assertFalse(pin.isShowing());
    }
}
