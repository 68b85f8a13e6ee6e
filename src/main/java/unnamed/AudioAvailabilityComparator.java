/*
 * Breaks ties left by a wrapped comparator by checking, for each Choice, whether its audio text
 * equals the localized "audio available" string from the activity's resources.
 */
package unnamed;

import android.content.Context;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.Comparator;

public final class AudioAvailabilityComparator implements Comparator {
    public final Comparator delegate;
    public final BrowserActivity context;

    public AudioAvailabilityComparator(Comparator delegate, BrowserActivity browserActivity) {
        this.delegate = delegate;
        context = browserActivity;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result = delegate.compare(a, b);
        if (result == 0) {
            Choice ca = (Choice) a;
            Choice cb = (Choice) b;
            String format = ca.audio;
            Context ctx = context;
            // Boolean.compare orders false before true: if a has the audio-available label and b
            // does not, the result is 1, so a sorts after b.
            result = Boolean.compare(PlayerUtils.equalsNullable(format, ctx.getString(R.string.audio_available)), PlayerUtils.equalsNullable(cb.audio, ctx.getString(R.string.audio_available)));
        }
        return result;
    }
}
