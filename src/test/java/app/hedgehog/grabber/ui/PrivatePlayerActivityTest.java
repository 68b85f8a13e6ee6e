package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.hedgehog.grabber.R;
import unnamed.AccessState;
import unnamed.ListModeHolder;

/** The private player plays only files of the open vault, hidden from screenshots, and relocks on leaving. */
@RunWith(RobolectricTestRunner.class)
public final class PrivatePlayerActivityTest {
    private static File write(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[512]);
        }
        return file;
    }

    /** The intent of the media library's private page (MediaLibraryPanel.play). */
    private static ActivityController<PrivatePlayerActivity> play(String path) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PrivatePlayerActivity.class).putExtra("path", path).putExtra("title", "Secret").putExtra("audio", true);
        ActivityController<PrivatePlayerActivity> controller = Robolectric.buildActivity(PrivatePlayerActivity.class, intent).create();
        // A screen that finishes in onCreate is not started (the system goes on to onDestroy).
        return controller.get().isFinishing() ? controller.destroy() : controller.start().postCreate(null).resume().visible();
    }

    @Test
    public void playsOnlyVaultFilesWhileOpenAndRelocksOnLeaving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File vault = new File(app.getNoBackupFilesDir(), "private-media");
        File inside = write(vault, "a.m4a");
        File outside = write(app.getFilesDir(), "b.m4a");

        // The vault is open (the PIN was entered).
        ListModeHolder.state = AccessState.FILES;
        ActivityController<PrivatePlayerActivity> controller = play(inside.getPath());
        PrivatePlayerActivity activity = controller.get();
        assertNotNull(activity.player);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertNull(activity.chrome.root.findViewById(R.id.player_pip));
        assertNull(activity.chrome.root.findViewById(R.id.player_background));

        // Leaving the screen closes it and locks the vault again.
        controller.pause().stop();
        assertTrue(activity.isFinishing());
        assertEquals(AccessState.LOCKED, ListModeHolder.state);

        // Locked, even a vault file is refused; open, a file outside it or a path leaving it is.
        assertTrue(play(inside.getPath()).get().isFinishing());
        ListModeHolder.state = AccessState.FILES;
        assertTrue(play(outside.getPath()).get().isFinishing());
        assertTrue(play(vault.getPath() + "/../../files/b.m4a").get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
