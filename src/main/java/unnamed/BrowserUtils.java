/*
 * Static helpers for the in-app browser: they read its choices from the "hedgehog_settings"
 * preferences, build the rows of the bookmark, history and tab sheets, and offer an update. Each
 * render method first empties its parent and then rebuilds every row from a freshly loaded or
 * freshly read list. The rows come from the shared createRow, createRowButton and createEmptyText
 * builders, with every size converted through dpToPx. Taps and remove buttons pass the render
 * method's own arguments, plus the entry or index, to small task objects that do the work.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;

import java.io.Closeable;
import java.io.File;
import java.text.DateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;
import java.util.List;

/** The browser's helpers: its search engine setting and the bookmark, history and tab lists. */
public abstract class BrowserUtils {
    /** Marks a channel segment slot whose channel has closed. */
    public static final Object closedSentinel = new Object();

    /** Whether decoders' reported performance points are ignored; null until first worked out. */
    public static Boolean ignorePerformancePoints;

    /** The search engine chosen in the settings, Yandex when none is. */
    public static SearchEngine getSearchEngine(Context context) {
        // The setting lives in the private "hedgehog_settings" preferences as a key string.
        // Whenever SearchEngine.Companion.fromKey gives null, the SearchEngine.YANDEX constant is
        // used, so callers never get null. That covers a missing key as well as any key that
        // fromKey does not map.
        String key = context.getSharedPreferences("hedgehog_settings", 0).getString("search_engine", null);
        SearchEngine engine = SearchEngine.Companion.fromKey(key);
        return engine != null ? engine : SearchEngine.YANDEX;
    }

    /** The "player_resume" setting; ASK when unset or unknown. */
    public static PlayerResumeMode getPlayerResumeSetting(Context context) {
        // As with the search engine, a null from fromKey, such as for an absent "player_resume"
        // key, falls back to ASK.
        PlayerResumeMode mode = PlayerResumeMode.Companion.fromKey(context.getSharedPreferences("hedgehog_settings", 0).getString("player_resume", null));
        return mode != null ? mode : PlayerResumeMode.ASK;
    }

    /** Whether only the first video of a list resumes, so the next ones start from the beginning. */
    public static boolean isResumeFirstOnly(Context context) {
        return context.getSharedPreferences("hedgehog_settings", 0).getBoolean("player_resume_first_only", false);
    }

    /** Closes after a failure, keeping the failure as the one that counts. */
    public static void closeWithCause(Closeable closeable, Throwable cause) {
        // Any exception from close is always caught. With a cause it is attached to that cause as
        // suppressed. With a null cause it is dropped.
        try {
            closeable.close();
        } catch (Throwable e) {
            if (cause != null) {
                cause.addSuppressed(e);
            }
        }
    }

    public static int dpToPx(int dp, Context context) {
        // The 0.5 rounds to the nearest pixel. For example, 16 dp at density 2.75 gives 44.0 +
        // 0.5, which truncates to 44. 10 dp gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static LinearLayout createPaddedColumn(Context context) {
        LinearLayout column = new LinearLayout(context);
        // Orientation 1 is vertical. The padding is 16 dp at the sides and 8 dp at the bottom,
        // with none at the top.
        column.setOrientation(1);
        column.setPadding(dpToPx(16, context), 0, dpToPx(16, context), dpToPx(8, context));
        return column;
    }

    /** One row of a sheet: a title over a muted second line, and an optional button at the end. */
    public static LinearLayout createRow(Context context, String title, String detail) {
        // The row is horizontal by default. Callers may append a button after the text column, or
        // insert a view before it.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dpToPx(12, context), dpToPx(10, context), dpToPx(4, context), dpToPx(10, context));
        row.setBackground(ThemeColors.rippleBackground(context, true));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(1);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(15f);
        titleView.setSingleLine(true);
        // The title is cut at its end and the detail in the middle, so both the start and the end
        // of a long URL stay visible.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(ThemeColors.textColor());
        texts.addView(titleView);
        TextView detailView = new TextView(context);
        detailView.setText(detail);
        detailView.setTextSize(12f);
        detailView.setSingleLine(true);
        detailView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        detailView.setTextColor(ThemeColors.mutedTextColor());
        texts.addView(detailView);
        // Width 0 with weight 1 makes the text column take all width the other views leave; -2 is
        // WRAP_CONTENT for the height.
        row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1f));
        return row;
    }

    public static ImageView createRowButton(Context context, int icon, String description) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        // The icon is tinted with the muted text color so it matches the detail line.
        button.setImageTintList(android.content.res.ColorStateList.valueOf(ThemeColors.mutedTextColor()));
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setContentDescription(description);
        button.setBackground(ThemeColors.rippleBackground(context, true));
        return button;
    }

    public static TextView createEmptyText(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(14f);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(ThemeColors.mutedTextColor());
        view.setPadding(0, dpToPx(24, context), 0, dpToPx(24, context));
        return view;
    }

    /** Fills the bookmarks sheet, newest first: a tap opens a bookmark, the button removes it. */
    public static void renderBookmarks(LinearLayout parent, Activity activity, BottomSheetDialog sheet, Predicate2 open) {
        parent.removeAllViews();
        // sortedWith returns a sorted list of the loaded bookmarks; the comparator decides the
        // order.
        List bookmarks = CollectionUtils.sortedWith(HedgehogGrabberHelper.loadBookmarks(activity), new SortKeyComparator(8));
        // With no bookmarks, a single centered placeholder is shown and no rows are built.
        if (bookmarks.isEmpty()) {
            parent.addView(createEmptyText(activity, R.string.browser_bookmarks));
            return;
        }
        for (Object item : bookmarks) {
            BookmarkEntry entry = (BookmarkEntry) item;
            // A bookmark with an empty title shows its URL on both lines.
            LinearLayout row = createRow(activity, entry.title.isEmpty() ? entry.url : entry.title, entry.url);
            // Each listener captures its own entry and hands the sheet and the open callback to
            // DispatchingTask with kind 2.
            row.setOnClickListener(v -> new DispatchingTask(2, sheet, open, entry).getValue2());
            ImageView remove = createRowButton(activity, R.drawable.ic_media_delete, activity.getString(R.string.browser_bookmark_remove));
            // DeferredAction receives every argument this method takes, plus the entry being
            // removed.
            remove.setOnClickListener(v -> new DeferredAction(activity, entry, parent, sheet, open, 0).getValue2());
            // The remove button is a 44 dp square at the end of the row.
            row.addView(remove, new LinearLayout.LayoutParams(dpToPx(44, activity), dpToPx(44, activity)));
            parent.addView(row);
        }
    }

    /**
     * Fills the history sheet, newest first, under a heading for each day. The footer with the
     * clear button shows only while there is history.
     */
    public static void renderHistory(LinearLayout parent, Activity activity, LinearLayout footer, ZoneId zone, DateFormat timeFormat,
            BottomSheetDialog sheet, Predicate2 open) {
        parent.removeAllViews();
        List history = CollectionUtils.sortedWith(HedgehogGrabberHelper.loadHistory(activity), new SortKeyComparator(8));
        // 8 is GONE and 0 is VISIBLE.
        footer.setVisibility(history.isEmpty() ? 8 : 0);
        if (history.isEmpty()) {
            parent.addView(createEmptyText(activity, R.string.browser_history));
            return;
        }
        DateTimeFormatter dayFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
        // shownDay starts as null, so the first entry always gets a heading. A new heading follows
        // whenever an entry's day differs from the previous entry's day.
        LocalDate shownDay = null;
        for (Object item : history) {
            BookmarkEntry entry = (BookmarkEntry) item;
            // sortKey is read as epoch milliseconds and placed in the given zone. Entries at 23:50
            // and at 00:10 local time therefore fall under two headings.
            LocalDate day = Instant.ofEpochMilli(entry.sortKey).atZone(zone).toLocalDate();
            if (!day.equals(shownDay)) {
                shownDay = day;
                TextView heading = new TextView(activity);
                heading.setText(day.format(dayFormat));
                heading.setTextSize(13f);
                heading.setTypeface(Typeface.DEFAULT_BOLD);
                heading.setTextColor(ThemeColors.mutedTextColor());
                heading.setPadding(dpToPx(12, activity), dpToPx(12, activity), 0, dpToPx(4, activity));
                parent.addView(heading);
            }
            String time = timeFormat.format(new Date(entry.sortKey));
            // The detail line is the formatted time, two spaces, and then the URL.
            LinearLayout row = createRow(activity, entry.title.isEmpty() ? entry.url : entry.title, time + "  " + entry.url);
            row.setOnClickListener(v -> new DispatchingTask(3, sheet, open, entry).getValue2());
            ImageView remove = createRowButton(activity, R.drawable.ic_media_delete, activity.getString(R.string.browser_suggest_remove));
            // DispatchTask receives every argument renderHistory takes, plus the entry being
            // removed.
            remove.setOnClickListener(v -> new DispatchTask(activity, entry, parent, footer, zone, timeFormat, sheet, open, 0).getValue2());
            row.addView(remove, new LinearLayout.LayoutParams(dpToPx(44, activity), dpToPx(44, activity)));
            parent.addView(row);
        }
    }

    /**
     * Fills the tab switcher: each tab with its thumbnail, title and address. A tap selects the tab
     * and closes the sheet; the close button closes the tab and draws the list again.
     */
    public static void renderTabs(LinearLayout parent, BrowserActionTask tabList, Predicate2 thumbnails, Activity activity,
            Predicate2 select, BrowserActionTask currentIndex, ConnectionHolder holder, Predicate2 isIncognito, BrowserClickAction close) {
        parent.removeAllViews();
        // The tab list and the current index are read once per render.
        List tabs = (List) tabList.getValue2();
        int current = ((Number) currentIndex.getValue2()).intValue();
        for (int i = 0; i < tabs.size(); i++) {
            BrowserTab tab = (BrowserTab) tabs.get(i);
            // The loop counter is copied into a separate variable so the click lambdas can capture
            // it.
            int index = i;
            // The title falls back to the URL and then to the "new tab" string.
            String title = !tab.title.isEmpty() ? tab.title : !tab.url.isEmpty() ? tab.url : activity.getString(R.string.browser_new_tab);
            // An incognito tab shows the incognito label instead of its URL. It also shows the
            // incognito icon when it has no thumbnail.
            boolean incognito = (Boolean) isIncognito.transform(tab.id);
            LinearLayout row = createRow(activity, title, incognito ? activity.getString(R.string.browser_incognito) : tab.url);
            if (i == current) {
                // The current tab's rounded background, with radius 10 and the selected color,
                // replaces the ripple background that createRow set.
                row.setBackground(ThemeColors.roundedBackground(activity, ThemeColors.palette().colorFor(ThemeColor.selected), 10, null));
            }
            ImageView preview = new ImageView(activity);
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A thumbnail fills the preview by center-crop. The fallback icon is drawn unscaled in
            // the center instead.
            Bitmap thumbnail = (Bitmap) thumbnails.transform(tab.id);
            if (thumbnail != null) {
                preview.setImageBitmap(thumbnail);
            } else {
                preview.setImageResource(incognito ? R.drawable.ic_browser_incognito : R.drawable.ic_browser_tabs);
                preview.setScaleType(ImageView.ScaleType.CENTER);
            }
            LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(dpToPx(48, activity), dpToPx(64, activity));
            previewParams.rightMargin = dpToPx(12, activity);
            // Index 0 puts the preview before the text column.
            row.addView(preview, 0, previewParams);
            row.setOnClickListener(v -> {
                ((BottomSheetDialog) holder.value).dismissAnimated();
                select.transform(index);
            });
            ImageView closeButton = createRowButton(activity, R.drawable.ic_media_close, activity.getString(R.string.browser_close_symbol));
            // LayoutUpdater receives the close action and the tab's index, followed by every
            // argument renderTabs takes.
            closeButton.setOnClickListener(v -> new LayoutUpdater(close, index, parent, tabList, thumbnails, activity, select, currentIndex, holder, isIncognito).getValue2());
            row.addView(closeButton, new LinearLayout.LayoutParams(dpToPx(44, activity), dpToPx(44, activity)));
            parent.addView(row);
        }
    }

    /** The folder chosen in settings ("download_tree"), while the app still holds write access to it. */
    public static android.net.Uri getDownloadTreeUri(Context context) {
        String stored = context.getSharedPreferences("hedgehog_settings", 0).getString("download_tree", null);
        // With no stored folder, the result is null.
        if (stored == null) return null;
        // The stored string counts only while a persisted grant with write access has an equal URI
        // string. A released or read-only grant gives null.
        for (android.content.UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && stored.equals(permission.getUri().toString())) return permission.getUri();
        }
        return null;
    }

    /** An update APK downloaded but not installed yet, kept until installs from unknown sources are allowed. */
    public static File storageDir;

    /** Offers the release: its version and size, and a button that downloads it. */
    public static void showUpdateDialog(Activity activity, UpdateInfo info) {
        // The message reads "<version> · <short size>". The negative button has no listener, so it
        // only dismisses the dialog. The positive button starts an UpdateDownloadTask.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_available)
                .setMessage(activity.getString(R.string.about_version, info.versionName) + " · "
                        + Formatter.formatShortFileSize(activity, info.sizeBytes))
                .setPositiveButton(R.string.update_download, (dialog, which) -> new UpdateDownloadTask(activity, info, 0).getValue2())
                .setNegativeButton(R.string.media_sync_later, null)
                .show();
    }
}
