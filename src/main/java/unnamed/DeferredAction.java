/*
 * Holds five untyped arguments and a kind code, and does the matching work only when getValue2 is
 * called. Kind 0 removes a bookmark and redraws the bookmark list, kind 1 refills a byte buffer
 * from a range of a URI, and any other kind opens the video chooser for a whole season. Each
 * branch casts the arguments to the types it needs, so the order of constructor arguments must
 * match the kind, or a ClassCastException follows.
 */
package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class DeferredAction implements ValueProvider {
    public final int kind;
    /**
     * What each argument holds depends on kind; the casts in getValue2 define it.
     */
    public final Object arg0, arg1, arg2, arg3, arg4;

    public DeferredAction(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, int kind) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    @Override
    public final Object getValue2() {
        switch (kind) {
            case 0 -> {
                Activity activity = (Activity) arg0;
                BookmarkEntry entry = (BookmarkEntry) arg1;
                LinearLayout parent = (LinearLayout) arg2;
                BottomSheetDialog dialog = (BottomSheetDialog) arg3;
                Predicate2 predicate = (Predicate2) arg4;
                HedgehogGrabberHelper.kind3.removeBookmark(activity, entry.url);
                BrowserUtils.renderBookmarks(parent, activity, dialog, predicate);
            }
            case 1 -> {
                ByteArrayOutputStream buffer = (ByteArrayOutputStream) arg0;
                ProgressHolder progress = (ProgressHolder) arg1;
                URI uri = (URI) arg2;
                MutableLongHolder resultHolder = (MutableLongHolder) arg3;
                RangeSource source = (RangeSource) arg4;
                // Clearing first keeps a repeated call from appending to bytes left by an earlier
                // fetch.
                buffer.reset();
                try {
                    // The upper bound is read from resultHolder at call time, not at construction,
                    // so the range follows its latest value.
                    progress.fetch(uri, MathUtils.range(0L, resultHolder.value), source, buffer);
                } catch (java.io.IOException e) {
                    // The IOException leaves getValue2 unwrapped even though that method declares
                    // no checked exceptions.
                    throw sneakyThrow(e);
                }
            }
            default -> {
                MainActivity activity = (MainActivity) arg0;
                String uriStr = (String) arg1;
                ArrayList chapters = (ArrayList) arg2;
                List quality = (List) arg3;
                VideoSeries series = (VideoSeries) arg4;
                MainActivity.showVideoChooserWithDefaults(activity, uriStr, chapters, quality, activity.getString(R.string.whole_season), new SeasonSelectAction(activity, uriStr, series, 1), null, null, 448);
            }
        }
        return Unit2.INSTANCE;
    }

    // Rethrows without wrapping, so checked exceptions pass through unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
