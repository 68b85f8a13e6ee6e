package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccessState;
import unnamed.ListModeHolder;
import unnamed.MediaLibraryPanel;
import unnamed.PinDialog;

/** The private folder behind a PIN: create it with a decoy, lock, lockout, and "forgot" wiping it; restore and delete inside. */
@RunWith(RobolectricTestRunner.class)
public final class PrivateVaultTest {
    private static PinDialog openPrivate(MediaLibraryPanel panel) {
        MediaBrowseTest.described(panel.mainPage, "View: List").performClick();
        Screens.tap(Screens.findText(panel.menu.content, "Private folder"));
        assertTrue(panel.pinDialog.dialog.isShowing());
        return panel.pinDialog;
    }

    /** Types a PIN on the dialog's keys and waits for the dialog to take it. */
    private static void enter(MediaLibraryPanel panel, PinDialog pin, String digits) throws Exception {
        for (char digit : digits.toCharArray()) {
            Screens.tap(Screens.findText(pin.dialog.getWindow().getDecorView(), String.valueOf(digit)));
        }
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofMillis(150));
        for (int i = 0; i < 500 && pin.inputLocked; i++) {
            Thread.sleep(5);
            main.idle();
        }
        MediaBrowseTest.settle(panel);
    }

    /** Picks an action from a listed file's menu. */
    private static void act(MediaLibraryPanel panel, android.widget.ListView list, String name, String action) throws Exception {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (Screens.findText(row, name) == null) continue;
            MediaBrowseTest.described(row, "Actions for " + name).performClick();
            Screens.tap(Screens.findText(panel.menu.content, action));
            MediaBrowseTest.settle(panel);
            return;
        }
        throw new AssertionError(name + " is not listed");
    }

    private static boolean secure(HomeActivity home) {
        return (home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    private static void lock(MediaLibraryPanel panel) {
        MediaBrowseTest.described(panel.privatePage, "Lock").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pinDecoyLockoutAndForgottenPin() throws Exception {
        ListModeHolder.state = AccessState.LOCKED;
        ActivityController<HomeActivity> screen = MediaBrowseTest.openMediaScreen("secret.mp3", "other.mp4", "public.mp4");
        HomeActivity home = screen.get();
        MediaLibraryPanel panel = home.mediaPanel;
        // Files go to the private folder from their menu (the first move explains it).
        act(panel, panel.list, "secret.mp3", "Move to private folder");
        MediaSelectionTest.confirm("Move");
        MediaBrowseTest.settle(panel);
        act(panel, panel.list, "other.mp4", "Move to private folder");
        assertEquals(List.of("public.mp4"), MediaBrowseTest.shown(panel.list));

        // The first visit creates the PIN, repeated, then offers a decoy PIN.
        PinDialog pin = openPrivate(panel);
        assertEquals("Create a PIN", pin.titleView.getText().toString());
        enter(panel, pin, "1234");
        assertEquals("Repeat the PIN", pin.titleView.getText().toString());
        enter(panel, pin, "1235");
        assertEquals("The PINs don't match. Try again.", pin.statusView.getText().toString());
        enter(panel, pin, "1234");
        enter(panel, pin, "1234");
        assertEquals("Create a decoy PIN", pin.titleView.getText().toString());
        enter(panel, pin, "0000");
        enter(panel, pin, "0000");
        assertFalse(pin.dialog.isShowing());
        assertTrue(panel.isPrivateShown() && secure(home));
        assertEquals(Set.of("secret.mp3", "other.mp4"), new HashSet<>(MediaBrowseTest.shown(panel.privateList)));

        // Locking hides it; the decoy PIN opens an empty private folder.
        lock(panel);
        assertFalse(panel.isPrivateShown() || secure(home));
        pin = openPrivate(panel);
        assertEquals("Enter PIN", pin.titleView.getText().toString());
        enter(panel, pin, "0000");
        assertTrue(panel.isPrivateShown());
        assertEquals(List.of(), MediaBrowseTest.shown(panel.privateList));
        assertEquals("The private folder is empty", ((android.widget.TextView) panel.privateEmpty.message).getText().toString());

        // The real PIN shows the files: one goes back to the downloads (audio: Robolectric's MediaStore
        // takes no video under Download/), one is deleted.
        lock(panel);
        enter(panel, openPrivate(panel), "1234");
        act(panel, panel.privateList, "secret.mp3", "Restore");
        assertEquals(List.of("other.mp4"), MediaBrowseTest.shown(panel.privateList));
        assertEquals(home.getString(app.hedgehog.grabber.R.string.private_restored), ShadowToast.getTextOfLatestToast());
        try (android.database.Cursor saved = home.getContentResolver().query(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                null, android.provider.MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{"secret.mp3"}, null)) {
            assertEquals(1, saved.getCount());
        }
        act(panel, panel.privateList, "other.mp4", "Delete");
        MediaSelectionTest.confirm("Delete");
        MediaBrowseTest.settle(panel);
        assertEquals(List.of(), MediaBrowseTest.shown(panel.privateList));
        assertEquals(0, new File(home.getNoBackupFilesDir(), "private-media").listFiles(f -> f.getName().endsWith("mp4") || f.length() == 1000).length);

        // Leaving the app locks it again.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.isPrivateShown());
        assertEquals(AccessState.LOCKED, ListModeHolder.state);
        screen.restart().start().resume();
        MediaBrowseTest.settle(panel);

        // Five wrong PINs lock the keypad for a while; even the right PIN waits.
        pin = openPrivate(panel);
        for (int i = 0; i < 5; i++) enter(panel, pin, "9876");
        assertTrue(pin.statusView.getText().toString().startsWith("Too many attempts"));
        enter(panel, pin, "1234");
        assertFalse(panel.isPrivateShown());

        // "Forgot PIN?" wipes the private files and the PINs, and asks for a new PIN.
        Screens.tap(Screens.findText(pin.dialog.getWindow().getDecorView(), "Forgot PIN?"));
        MediaSelectionTest.confirm("Reset");
        MediaBrowseTest.settle(panel);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(home.getNoBackupFilesDir(), "private-media").exists());
        assertFalse(panel.mediaWatcher.hasPin() || panel.mediaWatcher.hasDecoy());
        assertNotNull(panel.pinDialog);
        assertEquals("Create a PIN", panel.pinDialog.titleView.getText().toString());
    }
}
