/*
 * Refreshes an open media-info dialog from a Runnable. It rebuilds the dialog's text from label
 * and value rows only while the activity is active and still shows the same entry and dialog. It
 * dismisses the dialog when the entry's content URI has changed, then tells the listener the text
 * changed.
 */
package unnamed;

import android.app.AlertDialog;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.util.Iterator;
import java.util.List;

public final class InfoDialogUpdater implements Runnable {
    public final MediaPlayerActivity activity;
    public final AlertDialog dialog;
    public final MediaEntry expectedState;
    public final List rows;
    public final PlayerInfoCallback listener;
    public final TextView textView;
    public final Uri uri;

    public InfoDialogUpdater(MediaPlayerActivity mediaPlayerActivity, MediaEntry mediaEntry, AlertDialog alertDialog, Uri uri, TextView textView, PlayerInfoCallback callback, List list) {
        this.activity = mediaPlayerActivity;
        this.expectedState = mediaEntry;
        this.dialog = alertDialog;
        this.uri = uri;
        this.textView = textView;
        this.listener = callback;
        this.rows = list;
    }

    @Override 
    public final void run() {
        MediaPlayerActivity activity = this.activity;
        // Each check guards against a stale post: a finished or destroyed activity, an entry
        // switched since this runnable was built, or a dialog that was replaced or closed all make
        // run do nothing.
        if (activity.active && !activity.isFinishing() && !activity.isDestroyed() && 
                PlayerUtils.equalsNullable(activity.currentEntry(), this.expectedState) && activity.dialog == this.dialog && this.dialog.isShowing()) {
            if (!PlayerUtils.equalsNullable(activity.toContentUri(this.expectedState), this.uri)) {
                this.dialog.dismiss();
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            Iterator iterator = this.rows.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object row = iterator.next();
                int nextIndex = index + 1;
                // The index can only go negative by int overflow on a huge list, which is treated
                // as a hard failure.
                if (index < 0) {
                    ArrayUtils.throwCountOverflow();
                    throw null;
                }
                // Each row pairs a string resource id (first) with its value text (second), so
                // rows (title, "clip.mp4") and (size, "12 MB") give "Title: clip.mp4\nSize: 12
                // MB".
                Pair3 pair = (Pair3) row;
                int intValue = ((Number) pair.first).intValue();
                String str = (String) pair.second;
                if (index > 0) {
                    builder.append('\n');
                }
                int start = builder.length();
                builder.append(activity.getString(intValue)).append(':');
                // Only the label and colon get the accent color; flag 33 is
                // SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does not take the span.
                builder.setSpan(new ForegroundColorSpan(PlayerControls.accentColor), start, builder.length(), 33);
                builder.append(' ').append(str);
                index = nextIndex;
            }
            this.textView.setText(builder);
            this.listener.notifyChanged();
        }
    }
}
