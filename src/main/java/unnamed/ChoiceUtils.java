package unnamed;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.hedgehog.grabber.R;

import java.util.ArrayList;
import java.util.List;

/** The free version's quality rule in the video chooser. */
public abstract class ChoiceUtils {
    /** The tallest quality that the free version downloads. */
    public static final int FREE_MAX_HEIGHT = 720;

    /**
     * The positions free users may pick among (quality label, size) pairs: every quality up to
     * 720p or of unknown height, and when all are taller, the lowest one. The label is the height;
     * the number (a width for videos found on a page) counts only without one.
     */
    public static List freeIndices(List qualities) {
        ArrayList free = new ArrayList();
        int lowest = -1;
        int lowestHeight = Integer.MAX_VALUE;
        for (int i = 0; i < qualities.size(); i++) {
            Pair3 quality = (Pair3) qualities.get(i);
            Integer height = StringUtils.toIntOrNull((String) quality.first);
            if (height == null) {
                height = (Integer) quality.second;
            }
            if (height == null || height <= FREE_MAX_HEIGHT) {
                free.add(i);
            } else if (height < lowestHeight) {
                lowestHeight = height;
                lowest = i;
            }
        }
        if (free.isEmpty() && lowest >= 0) {
            free.add(lowest);
        }
        return free;
    }

    /** Dims a locked row's info and shows a lock at its end. */
    public static void applyLockOverlay(LinearLayout row, View info) {
        info.setAlpha(0.4F);
        Drawable lock = row.getContext().getDrawable(R.drawable.ic_media_lock);
        lock.setTint(ThemeColors.mutedTextColor());
        row.setForeground(lock);
        row.setForegroundGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }
}
