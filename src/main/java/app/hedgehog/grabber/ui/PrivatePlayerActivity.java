/*
 * Plays a single item from the app's private media folder as a restricted variant of the media
 * player activity. The entry comes from the path and title extras, with missing values becoming
 * empty strings and the private flag set. The window is marked secure before creation,
 * picture-in-picture and background playback are turned off, and leaving the screen other than by
 * a configuration change or finish calls ListModeHolder.handleClick and closes it. toContentUri
 * gives a file URI only while the private page is unlocked and the canonical path lies inside
 * private-media.
 */
package app.hedgehog.grabber.ui;

import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import unnamed.Failure2;
import unnamed.ListModeHolder;
import unnamed.MediaEntry;
import unnamed.ResultUtils;
import unnamed.StringUtils2;

public final class PrivatePlayerActivity extends MediaPlayerActivity {
    @Override
    public final MediaEntry readMediaEntry() {
        String locationStr = getIntent().getStringExtra("path");
        if (locationStr == null) {
            locationStr = "";
        }

        String displayName = getIntent().getStringExtra("title");
        if (displayName == null) {
            displayName = "";
        }

        return new MediaEntry(locationStr, displayName, true);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // 8192 is the window flag FLAG_SECURE, which blocks screenshots and shows the window blank
        // in recents; it is added before super.onCreate builds the screen.
        final int FLAG_SECURE = 8192;
        getWindow().addFlags(FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Skipped on a configuration change such as rotation and when already finishing, so only
        // leaving the screen closes the player.
        if (!isChangingConfigurations() && !isFinishing()) {
            ListModeHolder.handleClick();
            finish();
        }
    }

    @Override
    public final boolean supportsPictureInPicture() {
        return false;
    }

    @Override
    public final boolean supportsBackgroundPlayback() {
        return false;
    }

    @Override
    public final boolean isAudioOnly() {
        return getIntent().getBooleanExtra("audio", false);
    }

    @Override
    public final Uri toContentUri(final MediaEntry entry) {
        // Returns null while the private page is locked or when the entry is not private.
        if (!ListModeHolder.isUnlocked() || !entry.privateMedia) {
            return null;
        }
        Object result;
        try {
            // Canonical paths resolve .. and symbolic links, so a path like private-media/../x is
            // judged by where it really points.
            final File dir = new File(getNoBackupFilesDir(), "private-media").getCanonicalFile();
            final File file = new File(entry.location).getCanonicalFile();
            final String path = file.getPath();

            // Only files inside the private media folder are played.
            if (StringUtils2.startsWith(path, dir.getPath() + File.separator, false) && file.isFile()) {
                result = Uri.fromFile(file);
            } else {
                result = null;
            }
        } catch (Throwable e) {
            // Any error while resolving the paths yields null instead of throwing.
            result = ResultUtils.createFailure(e);
        }
        return result instanceof Failure2 ? null : (Uri) result;
    }

    public static final int defaultFlags = 0;
}
