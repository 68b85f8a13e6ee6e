/*
 * Builds and runs a two-page media library screen. The main page lists scanned media files, and
 * the private page lists entries kept in a local private store behind a PIN. The constructor
 * builds every view, restores sort, filter and view mode from shared preferences, and shows the
 * scanning state. reload queues a scan on one single-thread executor, while moves, deletions,
 * restores and history cleanup run on a second one and report back through the static finish
 * methods or onIntentResult. Work that needs a system delete confirmation is parked in fields,
 * launched with request code 808 or 809, and resumed when onIntentResult gets that code.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.PrivatePlayerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The panel is not a View itself: root is the view to attach, and it stacks the main and private
 * pages with only one visible at a time. Both pages share the same sort, filter and view mode.
 */
public final class MediaLibraryPanel {
    /**
     * Count of files already removed before a system delete confirmation was launched. It is
     * passed to the delete result step when request 809 comes back.
     */
    public int pendingRemovedCount;
    /**
     * Once true, reload, openPrivate and the static finish methods return without touching the
     * views.
     */
    public boolean closed;
    /**
     * While false, refresh shows the scanning message in the empty placeholder, and reload calls
     * refresh before queuing the scan.
     */
    public boolean scanned;
    /**
     * True from the moment reload queues a scan. reload never clears it, so a second reload during
     * that time only sets reloadRequested.
     */
    public boolean loading;
    /**
     * Records that a reload was asked for while a scan was already queued or running, instead of
     * queuing a second scan.
     */
    public boolean reloadRequested;
    /**
     * Null when the download folder is usable. Otherwise refresh shows the notice, and only
     * FOLDER_ACCESS_LOST makes the notice clickable.
     */
    public FolderProblem folderProblem;
    /**
     * The popup opened last is kept so that showSortMenu and onViewButton can dismiss it before
     * opening a new one.
     */
    public MenuPopup menu;
    /**
     * The PIN dialog opened last is kept so askPin never leaves two open.
     */
    public PinDialog pinDialog;
    /**
     * The progress dialog opened last is kept; restoreFromPrivate replaces it, and showMoveTally
     * dismisses it.
     */
    public Dialog progressDialog;
    public final MainActivity activity;
    public final ValueProvider menuHost;
    public final Transformer privateShownListener;
    public final Transformer playbackStartListener;
    public final Handler handler;
    /**
     * Single thread, so two scans never run at the same time.
     */
    public final ExecutorService scanExecutor;
    /**
     * Single thread, so background steps run one at a time in the order they were queued. For
     * example, the cleanup queued by forgetDeleted finishes before a delete result step queued
     * later.
     */
    public final ExecutorService ioExecutor;
    public final ImageCacheManager thumbnails;
    public final MediaLibrary privateStore;
    public final ImageCacheManager privateThumbnails;
    public final MediaWatcher mediaWatcher;
    /**
     * The full, unfiltered scan result for the main page. refresh derives the shown list from it.
     * dropOriginal and forgetDeleted replace it with a new list rather than editing it in place,
     * because it starts as the immutable empty list.
     */
    public List files;
    public String query;
    public SortOrder sort;
    public MediaFilter filter;
    public ViewMode viewMode;
    /**
     * Map from entry id to the private store Entry, used to find the stored item behind a shown
     * MediaEntry2. It is reset to an empty map when the private page opens without being unlocked.
     */
    public Object privateEntries;
    /**
     * Items (pairs of media entry and private Entry) waiting for the system confirmation of
     * request 808. onIntentResult empties it before it queues the follow-up step.
     */
    public Object pendingMoves;
    /**
     * Move counts to report once request 808 returns.
     */
    public MoveTally pendingMoveTally;
    /**
     * Keyed by entry id. removeFile stores the IntentSender from a RecoverableSecurityException
     * here, and finishMoveToPrivate takes out and removes the sender for the first entry that
     * needs confirmation.
     */
    public final ConcurrentHashMap<String, IntentSender> deleteIntents;
    /**
     * Entries waiting for the system confirmation of request 809. onIntentResult empties it before
     * it queues the result step.
     */
    public Object pendingDeletes;
    /**
     * The main MediaSelectionBar is created on its first access through mainSelection(), which the
     * constructor makes while building the heading.
     */
    public final LazyValue mainSelectionLazy;
    public final LazyValue privateSelectionLazy;
    /**
     * Registered in ListModeHolder.listeners at the end of the constructor.
     */
    public final PanelAction vaultListener;
    public final FrameLayout root;
    public final LinearLayout mainPage;
    public final LinearLayout privatePage;
    /**
     * Query for the private page. refreshPrivate applies it only while the private search box is
     * visible.
     */
    public String privateQuery;
    /**
     * Every loaded private item as a MediaEntry2 list, before query, sort and filter are applied.
     */
    public Object privateFiles;
    public final MediaAdapter adapter;
    public final MediaAdapter privateAdapter;
    public final LinearLayout heading;
    public final ImageView searchButton;
    public final ImageView viewButton;
    public final View searchBox;
    public final EditText search;
    public final TextView notice;
    public final LinearLayout syncOffer;
    public final ListView list;
    /**
     * Placeholder overlaid on the main list inside the same frame. refresh shows it only when
     * nothing matches and changes its icon and message to suit the scan state.
     */
    public final Allocator empty;
    public final TextView folderPath;
    public final ImageView privateSearchButton;
    public final ImageView privateViewButton;
    public final View privateSearchBox;
    public final EditText privateSearch;
    public final ListView privateList;
    public final Allocator privateEmpty;

    public MediaLibraryPanel(MainActivity activity, ValueProvider menuHost, Transformer privateShownListener,
            Transformer playbackStartListener) {
        this.activity = activity;
        this.menuHost = menuHost;
        this.privateShownListener = privateShownListener;
        this.playbackStartListener = playbackStartListener;
        // Callbacks from the executors reach the views through this main-looper handler.
        this.handler = new Handler(Looper.getMainLooper());
        this.scanExecutor = Executors.newSingleThreadExecutor();
        this.ioExecutor = Executors.newSingleThreadExecutor();
        // Thumbnails for scanned media are kept in no-backup storage, with separate thumb and
        // cover directories.
        this.thumbnails = new ImageCacheManager(activity,
                new Allocator(23, new File(activity.getNoBackupFilesDir(), "media-thumbs"),
                new File(activity.getNoBackupFilesDir(), "media-covers"), new CallbackAction(activity, 5)));
        // Private items, and their own thumbnails and covers, live under a private-media
        // directory, apart from the main thumbnail cache.
        File privateDir = new File(activity.getNoBackupFilesDir(), "private-media");
        this.privateStore = new MediaLibrary(privateDir);
        this.privateThumbnails = new ImageCacheManager(activity, new Allocator(23, new File(privateDir, "thumbs"),
                new File(privateDir, "covers"), new SessionLambda(this, 3)));
        this.mediaWatcher = ListModeHolder.watcher(activity);
        // One shared immutable empty list serves as the starting value of files, pendingMoves,
        // pendingDeletes and privateFiles.
        List none = Collections.emptyList();
        this.files = none;
        this.query = "";
        // A saved key that is missing or matches no SortOrder entry falls back to NEWEST. For
        // example, a key left by an order that no longer exists loads as NEWEST.
        String sortKey = activity.getSharedPreferences("hedgehog_settings", 0).getString("media_sort", null);
        SortOrder savedSort = null;
        for (SortOrder candidate : SortOrder.values()) {
            if (Objects.equals(candidate.getKey(), sortKey)) {
                savedSort = candidate;
                break;
            }
        }
        this.sort = savedSort == null ? SortOrder.NEWEST : savedSort;
        // The same lookup for the filter, defaulting to ALL when the key is missing or unknown.
        String filterKey = this.activity.getSharedPreferences("hedgehog_settings", 0).getString("media_filter", null);
        MediaFilter savedFilter = null;
        for (MediaFilter candidate : MediaFilter.values()) {
            if (Objects.equals(candidate.getKey(), filterKey)) {
                savedFilter = candidate;
                break;
            }
        }
        this.filter = savedFilter == null ? MediaFilter.ALL : savedFilter;
        // The same lookup for the view mode, defaulting to LIST.
        String viewKey = this.activity.getSharedPreferences("hedgehog_settings", 0).getString("media_view", null);
        ViewMode savedView = null;
        for (ViewMode candidate : ViewMode.values()) {
            if (Objects.equals(candidate.getKey(), viewKey)) {
                savedView = candidate;
                break;
            }
        }
        this.viewMode = savedView == null ? ViewMode.LIST : savedView;
        this.privateEntries = Collections.emptyMap();
        this.pendingMoves = none;
        // Starting value only; finishMoveToPrivate replaces it before request 808 can be launched.
        this.pendingMoveTally = new MoveTally(0, 15);
        this.deleteIntents = new ConcurrentHashMap<>();
        this.pendingDeletes = none;
        this.mainSelectionLazy = new SynchronizedLazy(new PanelAction(this, 2));
        this.privateSelectionLazy = new SynchronizedLazy(new PanelAction(this, 3));
        this.vaultListener = new PanelAction(this, 4);
        this.root = new FrameLayout(this.activity);
        LinearLayout mainPage = new LinearLayout(this.activity);
        // Orientation 1 is vertical, so heading, search, notices, list and footer stack from top
        // to bottom.
        mainPage.setOrientation(1);
        this.mainPage = mainPage;
        LinearLayout privatePage = new LinearLayout(this.activity);
        privatePage.setOrientation(1);
        // The private page starts hidden (8 is GONE); openPrivate is what shows it.
        privatePage.setVisibility(8);
        this.privatePage = privatePage;
        this.privateQuery = "";
        this.privateFiles = none;
        this.adapter = new MediaAdapter(this, false);
        this.privateAdapter = new MediaAdapter(this, true);

        // The main page has no bottom padding, so the list and footer reach the bottom edge.
        this.mainPage.setPadding(dp(20), dp(14), dp(20), 0);
        Context context = this.activity;
        LinearLayout heading = new LinearLayout(context);
        heading.setOrientation(0);
        heading.setGravity(16);
        this.heading = heading;
        // The title is a 25sp bold single line that ends with an ellipsis when the icon buttons
        // leave too little room.
        TextView title = createText(25, context.getString(R.string.media_title), true);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setFocusable(false);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 28) {
            // Accessibility headings need API 28; on older devices the title stays a plain text
            // view.
            title.setAccessibilityHeading(true);
        }
        // Width 0 with weight 1 lets the title take whatever the three 44dp buttons and their
        // margins leave.
        this.heading.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0F));
        ImageView searchButton = createIconButton(R.drawable.ic_media_search,
                context.getString(R.string.media_search_open));
        searchButton.setOnClickListener(new ActionClickListener4(this, 0));
        this.searchButton = searchButton;
        LinearLayout.LayoutParams searchButtonParams = new LinearLayout.LayoutParams(dp(44), dp(44));
        searchButtonParams.leftMargin = dp(8);
        this.heading.addView(this.searchButton, searchButtonParams);
        ImageView sortButton = createIconButton(R.drawable.ic_media_sort,
                context.getString(R.string.media_sort_button));
        sortButton.setOnClickListener(new ButtonClickListener2(this, sortButton, 0));
        LinearLayout.LayoutParams sortButtonParams = new LinearLayout.LayoutParams(dp(44), dp(44));
        sortButtonParams.leftMargin = dp(8);
        this.heading.addView(sortButton, sortButtonParams);
        // Its icon and content description start empty and are filled in by updateViewButtons at
        // the end of the constructor.
        ImageView viewButton = createIconButton(R.drawable.ic_media_list, "");
        viewButton.setOnClickListener(new ButtonClickListener2(this, viewButton, 1));
        // The long-press listener is attached here, but updateViewButtons decides whether
        // long-press is enabled, based on the private_entry preference.
        viewButton.setOnLongClickListener(new ItemLongClickListener(this, viewButton, 4));
        viewButton.setAccessibilityDelegate(new MediaAccessibilityDelegate(this));
        this.viewButton = viewButton;
        LinearLayout.LayoutParams viewButtonParams = new LinearLayout.LayoutParams(dp(44), dp(44));
        viewButtonParams.leftMargin = dp(8);
        this.heading.addView(this.viewButton, viewButtonParams);
        this.mainPage.addView(this.heading, new LinearLayout.LayoutParams(-1, dp(48)));
        // The first call creates the lazy MediaSelectionBar. Giving it the heading must happen before
        // its bar is added below.
        MediaSelectionBar mainSelection = mainSelection();
        mainSelection.optionsView = this.heading;
        this.mainPage.addView(mainSelection().selectBar, new LinearLayout.LayoutParams(-1, dp(48)));
        // createSearchBox returns the whole box as first and the EditText as second.
        Pair3 searchParts = createSearchBox(new SessionLambda(this, 0));
        View searchBox = (View) searchParts.first;
        EditText search = (EditText) searchParts.second;
        searchBox.setVisibility(8);
        this.searchBox = searchBox;
        // The field is disabled while hidden so it cannot take focus or input. setSearchOpen
        // enables it again.
        search.setEnabled(false);
        this.search = search;
        LinearLayout.LayoutParams searchBoxParams = new LinearLayout.LayoutParams(-1, dp(52));
        searchBoxParams.topMargin = dp(12);
        this.mainPage.addView(this.searchBox, searchBoxParams);
        TextView notice = createText(13, "", false);
        notice.setTextColor(ThemeColors.textColor());
        notice.setPadding(dp(14), dp(10), dp(14), dp(10));
        // The folder notice and the sync offer use the same rounded clipboard colors with a 12dp
        // corner.
        int clipboardColor = ThemeColors.palette().colorFor(ThemeColor.clipboard);
        notice.setBackground(ThemeColors.roundedBackground(context, clipboardColor, 12,
                ThemeColors.palette().colorFor(ThemeColor.clipboardBorder)));
        notice.setVisibility(8);
        this.notice = notice;
        LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(-1, -2);
        noticeParams.topMargin = dp(12);
        this.mainPage.addView(this.notice, noticeParams);
        // The card offering folder sync; refresh decides whether it is shown.
        LinearLayout syncOffer = new LinearLayout(context);
        syncOffer.setOrientation(1);
        syncOffer.setPadding(dp(14), dp(12), dp(14), dp(12));
        syncOffer.setBackground(ThemeColors.roundedBackground(context, ThemeColors.palette().colorFor(ThemeColor.clipboard), 12,
                ThemeColors.palette().colorFor(ThemeColor.clipboardBorder)));
        syncOffer.addView(createText(14, context.getString(R.string.media_sync_title), true));
        TextView syncText = createText(13, context.getString(R.string.media_sync_text), false);
        syncText.setTextColor(ThemeColors.mutedTextColor());
        LinearLayout.LayoutParams syncTextParams = new LinearLayout.LayoutParams(-1, -2);
        syncTextParams.topMargin = dp(4);
        syncOffer.addView(syncText, syncTextParams);
        LinearLayout syncButtons = new LinearLayout(context);
        syncButtons.setOrientation(0);
        TextView laterButton = ThemeColors.createButton(context, context.getString(R.string.media_sync_later),
                ButtonVariant.SECONDARY);
        laterButton.setTextSize(14.0F);
        laterButton.setOnClickListener(new ActionClickListener4(this, 2));
        // Width 0 with weight 1 on both buttons splits the row evenly, less the 10dp gap before
        // the enable button.
        syncButtons.addView(laterButton, new LinearLayout.LayoutParams(0, dp(42), 1.0F));
        TextView enableButton = ThemeColors.createButton(context, context.getString(R.string.media_sync_enable),
                ButtonVariant.PRIMARY);
        enableButton.setTextSize(14.0F);
        enableButton.setOnClickListener(new ActionClickListener4(this, 3));
        LinearLayout.LayoutParams enableParams = new LinearLayout.LayoutParams(0, dp(42), 1.0F);
        enableParams.leftMargin = dp(10);
        syncButtons.addView(enableButton, enableParams);
        LinearLayout.LayoutParams syncButtonsParams = new LinearLayout.LayoutParams(-1, -2);
        syncButtonsParams.topMargin = dp(10);
        syncOffer.addView(syncButtons, syncButtonsParams);
        this.syncOffer = syncOffer;
        LinearLayout.LayoutParams syncOfferParams = new LinearLayout.LayoutParams(-1, -2);
        syncOfferParams.topMargin = dp(12);
        this.mainPage.addView(this.syncOffer, syncOfferParams);
        ViewGroup listFrame = new FrameLayout(context);
        this.list = createList(this.adapter);
        listFrame.addView(this.list, new FrameLayout.LayoutParams(-1, -1));
        // The empty placeholder fills the same frame as the list, so it sits on top of the list
        // rather than pushing it away.
        this.empty = new Allocator(this);
        listFrame.addView((LinearLayout) this.empty.container, new FrameLayout.LayoutParams(-1, -1));
        // Height 0 with weight 1 gives the list frame all the vertical space the other rows leave.
        LinearLayout.LayoutParams listFrameParams = new LinearLayout.LayoutParams(-1, 0, 1.0F);
        listFrameParams.topMargin = dp(10);
        this.mainPage.addView(listFrame, listFrameParams);
        TextView folderPath = createText(11, "", false);
        folderPath.setTextColor(ThemeColors.withAlpha(ThemeColors.mutedTextColor(), 110));
        folderPath.setGravity(17);
        folderPath.setMaxLines(1);
        // Ellipsizing in the middle keeps both the start and the end of a long folder path
        // visible.
        folderPath.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        folderPath.setPadding(0, dp(4), 0, dp(6));
        this.folderPath = folderPath;
        this.mainPage.addView(this.folderPath, new LinearLayout.LayoutParams(-1, -2));
        // The selection footer is the last row of the main page, below the folder path.
        this.mainPage.addView(mainSelection().privateBar, new LinearLayout.LayoutParams(-1, -2));
        this.list.addOnLayoutChangeListener(new LayoutSizeListener(this, 0));

        // The private page has a smaller left padding; several of its rows add an 8dp left margin
        // instead.
        this.privatePage.setPadding(dp(12), dp(10), dp(20), 0);
        Context privateContext = this.activity;
        LinearLayout privateHeading = new LinearLayout(privateContext);
        privateHeading.setOrientation(0);
        privateHeading.setGravity(16);
        TextView privateTitle = createText(25, privateContext.getString(R.string.private_title), true);
        privateTitle.setMaxLines(1);
        privateTitle.setGravity(16);
        privateTitle.setPadding(dp(8), 0, 0, 0);
        // Auto-size text shrinks the private title from 25sp down to 16sp in 1sp steps (unit 2 is
        // sp), so it fits beside four buttons.
        privateTitle.setAutoSizeTextTypeUniformWithConfiguration(16, 25, 1, 2);
        if (sdk >= 28) {
            privateTitle.setAccessibilityHeading(true);
        }
        privateHeading.addView(privateTitle, new LinearLayout.LayoutParams(0, -1, 1.0F));
        ImageView privateSearchButton = createIconButton(R.drawable.ic_media_search,
                privateContext.getString(R.string.media_search_open));
        privateSearchButton.setOnClickListener(new ActionClickListener4(this, 1));
        this.privateSearchButton = privateSearchButton;
        LinearLayout.LayoutParams privateSearchButtonParams = new LinearLayout.LayoutParams(dp(44), dp(44));
        privateSearchButtonParams.leftMargin = dp(6);
        privateHeading.addView(this.privateSearchButton, privateSearchButtonParams);
        ImageView privateSortButton = createIconButton(R.drawable.ic_media_sort,
                privateContext.getString(R.string.media_sort_button));
        privateSortButton.setOnClickListener(new ButtonClickListener2(this, privateSortButton, 2));
        LinearLayout.LayoutParams privateSortParams = new LinearLayout.LayoutParams(dp(44), dp(44));
        privateSortParams.leftMargin = dp(6);
        privateHeading.addView(privateSortButton, privateSortParams);
        ImageView privateViewButton = createIconButton(R.drawable.ic_media_list, "");
        privateViewButton.setOnClickListener(new ButtonClickListener2(this, privateViewButton, 3));
        this.privateViewButton = privateViewButton;
        LinearLayout.LayoutParams privateViewParams = new LinearLayout.LayoutParams(dp(44), dp(44));
        privateViewParams.leftMargin = dp(6);
        privateHeading.addView(this.privateViewButton, privateViewParams);
        // Only the private heading has the lock button; it has no stored field.
        View lockButton = createIconButton(R.drawable.ic_media_lock, privateContext.getString(R.string.private_lock));
        lockButton.setOnClickListener(new ButtonClickListener());
        LinearLayout.LayoutParams lockParams = new LinearLayout.LayoutParams(dp(44), dp(44));
        lockParams.leftMargin = dp(6);
        privateHeading.addView(lockButton, lockParams);
        this.privatePage.addView(privateHeading, new LinearLayout.LayoutParams(-1, dp(48)));
        MediaSelectionBar privateSelection = privateSelection();
        privateSelection.optionsView = privateHeading;
        this.privatePage.addView(privateSelection().selectBar, new LinearLayout.LayoutParams(-1, dp(48)));
        // Same box as the main search, but it reports changes through its own callback.
        Pair3 privateSearchParts = createSearchBox(new SessionLambda(this, 1));
        View privateSearchBox = (View) privateSearchParts.first;
        EditText privateSearch = (EditText) privateSearchParts.second;
        privateSearchBox.setVisibility(8);
        this.privateSearchBox = privateSearchBox;
        privateSearch.setEnabled(false);
        this.privateSearch = privateSearch;
        LinearLayout.LayoutParams privateSearchBoxParams = new LinearLayout.LayoutParams(-1, dp(52));
        privateSearchBoxParams.topMargin = dp(10);
        privateSearchBoxParams.leftMargin = dp(8);
        this.privatePage.addView(this.privateSearchBox, privateSearchBoxParams);
        TextView privateNote = createText(13, privateContext.getString(R.string.private_note), false);
        privateNote.setTextColor(ThemeColors.mutedTextColor());
        privateNote.setPadding(dp(8), 0, 0, 0);
        LinearLayout.LayoutParams privateNoteParams = new LinearLayout.LayoutParams(-1, -2);
        privateNoteParams.topMargin = dp(6);
        this.privatePage.addView(privateNote, privateNoteParams);
        ViewGroup privateFrame = new FrameLayout(privateContext);
        this.privateList = createList(this.privateAdapter);
        this.privateList.addOnLayoutChangeListener(new LayoutSizeListener(this, 1));
        privateFrame.addView(this.privateList, new FrameLayout.LayoutParams(-1, -1));
        // The private placeholder starts with the lock icon and the private-empty text.
        // refreshPrivate switches it to the search icon when items exist but none match.
        Allocator privateEmpty = new Allocator(this);
        ((ImageView) privateEmpty.icon).setImageResource(R.drawable.ic_media_lock);
        ((TextView) privateEmpty.message).setText(R.string.private_empty);
        this.privateEmpty = privateEmpty;
        privateFrame.addView((LinearLayout) this.privateEmpty.container, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout.LayoutParams privateFrameParams = new LinearLayout.LayoutParams(-1, 0, 1.0F);
        privateFrameParams.topMargin = dp(12);
        privateFrameParams.leftMargin = dp(8);
        this.privatePage.addView(privateFrame, privateFrameParams);
        LinearLayout privateFooter = privateSelection().privateBar;
        LinearLayout.LayoutParams privateFooterParams = new LinearLayout.LayoutParams(-1, -2);
        privateFooterParams.leftMargin = dp(8);
        this.privatePage.addView(privateFooter, privateFooterParams);
        // The private page is added after the main page, so it sits above it in the FrameLayout.
        // Only visibility decides which page is seen.
        this.root.addView(this.mainPage, new FrameLayout.LayoutParams(-1, -1));
        this.root.addView(this.privatePage, new FrameLayout.LayoutParams(-1, -1));
        ListModeHolder.listeners.add(this.vaultListener);
        // This runs after every view field is assigned, because updateViewButtons touches both
        // view buttons.
        updateViewButtons();
        // With scanned still false, this first refresh shows the scanning placeholder and no
        // items.
        refresh();
    }

    /**
     * Runs on the main thread after the background move, with the items moved, the items still
     * waiting for system permission to delete their original, and a holder for the counts. Moved
     * items have their originals forgotten at once; the rest wait for the confirmation.
     */
    public static void finishMoveToPrivate(MediaLibraryPanel panel, ArrayList moved, ArrayList needsConfirmation,
            ConnectionHolder resultHolder) {
        MainActivity activity = panel.activity;
        if (!panel.closed) {
            for (Pair3 pair : (ArrayList<Pair3>) moved) {
                // dropOriginal drops the history entries, notifications, thumbnail and list row of
                // each moved item; showMoveTally or the 808 path refreshes afterwards.
                panel.dropOriginal((MediaEntry2) pair.first, (Entry) pair.second);
            }
            if (needsConfirmation.isEmpty()) {
                panel.showMoveTally((MoveTally) resultHolder.value);
                return;
            }
            MoveTally result = (MoveTally) resultHolder.value;
            IntentSender sender;
            // From API 30 one bulk delete request covers every item still needing confirmation. If
            // building it throws, sender stays null and the code goes on as if the user had
            // answered at once.
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    ContentResolver resolver = activity.getContentResolver();
                    ArrayList<Uri> uris = new ArrayList<>(needsConfirmation.size());
                    for (Pair3 pair : (ArrayList<Pair3>) needsConfirmation) {
                        uris.add(Uri.parse(((MediaEntry2) pair.first).uri));
                    }
                    sender = MediaStore.createDeleteRequest(resolver, uris).getIntentSender();
                } catch (Throwable e) {
                    sender = null;
                }
            } else {
                // Below API 30 only the first item's stored sender is used, and it is removed from
                // the map so it cannot be launched twice.
                sender = panel.deleteIntents.remove(((MediaEntry2) ((Pair3) needsConfirmation.get(0)).first).id);
            }
            // Pending state is stored before launching, because onIntentResult reads it when
            // request 808 comes back.
            panel.pendingMoves = needsConfirmation;
            panel.pendingMoveTally = result;
            if (sender != null) {
                try {
                    // Request code 808 sends the answer to the 808 path of onIntentResult.
                    activity.startIntentSenderForResult(sender, 808, null, 0, 0, 0);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    // handled below as if the confirmation had already returned
                }
            }
            // Reached when there is no sender or launching failed. The pending moves then go
            // through the 808 step right away instead of waiting for a result that will never
            // come.
            panel.onIntentResult(808);
        }
    }

    /**
     * Runs on the main thread after a background delete, with entries that need system permission,
     * entries already removed and a count of failures. Below API 30 no sender is built, so entries
     * needing confirmation are reported as failed.
     */
    public static void finishDelete(MediaLibraryPanel panel, ArrayList needsConfirmation, ArrayList removed,
            IntHolder failed) {
        MainActivity activity = panel.activity;
        if (!panel.closed) {
            IntentSender sender = null;
            if (!needsConfirmation.isEmpty() && Build.VERSION.SDK_INT >= 30) {
                try {
                    ContentResolver resolver = activity.getContentResolver();
                    ArrayList<Uri> uris = new ArrayList<>(needsConfirmation.size());
                    for (MediaEntry2 entry : (ArrayList<MediaEntry2>) needsConfirmation) {
                        uris.add(Uri.parse(entry.uri));
                    }
                    sender = MediaStore.createDeleteRequest(resolver, uris).getIntentSender();
                } catch (Throwable e) {
                    sender = null;
                }
            }
            if (sender == null) {
                // Without a sender, the failure count adds entries needing confirmation to the
                // other failures. For example, 2 removed, 1 needing confirmation and 1 failed
                // gives a toast for 2 and a message for 2.
                panel.finishDeletion(removed.size(), removed, needsConfirmation.size() + failed.value);
            } else {
                // Removed entries leave the list now. Only the confirmed ones wait for request
                // 809.
                panel.forgetDeleted(removed);
                panel.pendingDeletes = needsConfirmation;
                // The count of files already removed is kept, so the 809 result can include them
                // in its report.
                panel.pendingRemovedCount = removed.size();
                try {
                    activity.startIntentSenderForResult(sender, 809, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    List none = Collections.emptyList();
                    panel.pendingDeletes = none;
                    // An empty list is passed because the removed entries were already forgotten
                    // above. finishDeletion would otherwise forget them a second time.
                    panel.finishDeletion(removed.size(), none, needsConfirmation.size() + failed.value);
                }
            }
        }
    }

    /**
     * Deletes one entry's file and sorts the outcome into REMOVED, FAILED or NEEDS_CONFIRMATION.
     * batch is used only to know whether the entry is deleted alone.
     */
    public static RemoveResult removeFile(MediaLibraryPanel panel, MediaEntry2 entry, List batch) {
        String uri = entry.uri;
        boolean single = batch.size() == 1;
        MainActivity activity = panel.activity;
        RemoveResult result;
        try {
            // A failed delete still counts as REMOVED when the file is already MISSING. Only a
            // file that is still present gives FAILED.
            if (!Comparators.deleteSavedFile(activity, uri) && Comparators.checkFileExists(activity, uri) != FileStatus.MISSING) {
                return RemoveResult.FAILED;
            }
            return RemoveResult.REMOVED;
        } catch (SecurityException e) {
            int sdk = Build.VERSION.SDK_INT;
            // From API 30, a content URI with the media authority can go into a bulk MediaStore
            // delete request later, so it needs no stored sender.
            if (sdk >= 30 && Objects.equals(Uri.parse(uri).getAuthority(), "media")) {
                result = RemoveResult.NEEDS_CONFIRMATION;
            } else if (sdk >= 29 && single && e instanceof RecoverableSecurityException) {
                // kept so the system confirmation can be shown for this single file
                panel.deleteIntents.put(entry.id,
                        ((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender());
                // The recoverable path needs API 29 and a single-item batch. Within a larger batch
                // the same exception gives FAILED.
                result = RemoveResult.NEEDS_CONFIRMATION;
            } else {
                result = RemoveResult.FAILED;
            }
        } catch (Exception e) {
            // The SecurityException handler must come before this one, since a SecurityException
            // would otherwise be counted as a plain failure.
            result = RemoveResult.FAILED;
        }
        return result;
    }

    /**
     * Binds one row or tile to an entry, for either page. It sets the text, a placeholder or
     * cached thumbnail, the selection look and the click handlers, because list views reuse item
     * views and every earlier state must be overwritten.
     */
    public static final void bindItem(MediaLibraryPanel panel, ItemViews holder, MediaEntry2 entry,
            boolean isPrivate) {
        Context context = panel.activity;
        ImageCacheManager cache = isPrivate ? panel.privateThumbnails : panel.thumbnails;
        TextView title = holder.title;
        View card = holder.card;
        View menuButton = holder.menu;
        ImageView thumb = holder.thumb;
        String name = entry.name;
        String id = entry.id;
        title.setText(name);
        // The thumbnail view is tagged with the entry id, marking which entry the reused view now
        // shows.
        thumb.setTag(id);
        HashMap infos = cache.entryMap;
        // Info cached earlier, such as duration and height, fills details the entry itself lacks.
        ThumbInfo cachedInfo = (ThumbInfo) infos.get(Allocator.thumbKey(entry));
        LruCache bitmaps = cache.memoryCache;
        bindDetails(entry, holder, panel, cachedInfo);
        View audioMark = card.findViewWithTag("media_audio_mark");
        MediaType type = entry.type;
        MediaType audio = MediaType.AUDIO;
        // Each bind starts from the type placeholder: accent-tinted audio icon or muted video
        // icon, centered and not cropped.
        thumb.setImageResource(type == audio ? R.drawable.ic_history_audio : R.drawable.ic_history_video);
        thumb.setImageTintList(ColorStateList.valueOf(type == audio ? ThemeColors.accentColor() : ThemeColors.mutedTextColor()));
        thumb.setScaleType(ImageView.ScaleType.CENTER);
        GradientDrawable audioBackground;
        if (type == audio) {
            audioBackground = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{ThemeColors.withAlpha(ThemeColors.accentColor(), 70),
                            ThemeColors.withAlpha(ThemeColors.accentColor(), 20)});
        } else {
            audioBackground = null;
        }
        // Audio placeholders get a faint accent gradient. Video gets no background, which clears
        // any gradient left by a reused view.
        thumb.setBackground(audioBackground);
        if (audioMark != null) {
            // The audio mark is hidden until a real bitmap is shown; showThumbnail decides whether
            // it comes back.
            audioMark.setVisibility(8);
        }
        Bitmap cachedBitmap = (Bitmap) bitmaps.get(Allocator.thumbKey(entry));
        if (cachedBitmap != null) {
            // A bitmap in memory is shown at once, so a scrolled-back row does not flash the
            // placeholder.
            showThumbnail(panel, holder, audioMark, entry, cachedBitmap);
        }
        ThumbnailReady callback = new ThumbnailReady(holder, entry, panel, audioMark, 1);
        HashMap waiting = cache.loadingMap;
        String key = Allocator.thumbKey(entry);
        ThumbInfo info = (ThumbInfo) infos.get(key);
        // The result is delivered at once when info is known and either the entry has no thumbnail
        // or its bitmap is still in memory. Otherwise the callback waits for a load.
        if (info != null && (info.file == null || bitmaps.get(key) != null)) {
            callback.invoke(bitmaps.get(key), info);
        } else {
            Collection pending = (List) waiting.get(key);
            if (pending != null) {
                // A load for this key is already running, so this callback joins its waiting list
                // instead of starting another.
                pending.add(callback);
            } else {
                // first request for this key starts the load, later ones wait for it
                ArrayList callbacks = new ArrayList();
                callbacks.add(callback);
                waiting.put(key, callbacks);
                // The key goes into waiting before the task is queued, so a bind for the same key
                // that comes in meanwhile joins this load.
                cache.executor.execute(new TaskRunnable(2, cache, entry, key));
            }
        }
        // The thumbnail is hidden from accessibility (2 is NO); the click target's content
        // description covers the item.
        thumb.setImportantForAccessibility(2);
        MediaSelectionBar selection;
        if (isPrivate) {
            selection = panel.privateSelection();
        } else {
            selection = panel.mainSelection();
        }
        boolean selecting = selection.hasSelection();
        // An item shows as checked only while selection mode is active, even if its id is still in
        // the selected set.
        boolean checked = selecting && selection.selectedKeys.contains(id);
        // The check view is only found in cards from createThumbCard, which tags it media_check;
        // other layouts skip this block.
        ImageView check = (ImageView) card.findViewWithTag("media_check");
        int radius = 12;
        if (check != null) {
            check.setVisibility(selecting ? 0 : 8);
            check.setImageResource(checked ? R.drawable.ic_media_check : 0);
            check.setImageTintList(ColorStateList.valueOf(ThemeColors.onHighlight()));
            // An unchecked box gets a translucent dark fill with a border argument of -1, and a
            // checked one a highlight fill with no border. Both have 12dp corners.
            check.setBackground(checked ? ThemeColors.roundedBackground(context, ThemeColors.highlight(), 12, null)
                    : ThemeColors.roundedBackground(context, Color.argb(120, 16, 21, 26), 12, Integer.valueOf(-1)));
        }
        View target = clickTarget(holder);
        // Tiles keep a 12dp corner; the list layout uses 14dp.
        if (panel.viewMode != ViewMode.TILES) {
            radius = 14;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(panel.dp(radius));
        // Checked items get a faint highlight fill with a 2dp highlight border. Unchecked list
        // rows get a surface card with a 1dp border, and unchecked tiles stay transparent.
        if (checked) {
            shape.setColor(ThemeColors.withAlpha(ThemeColors.highlight(), 34));
            shape.setStroke(panel.dp(2), ThemeColors.highlight());
        } else if (panel.viewMode == ViewMode.LIST) {
            shape.setColor(ThemeColors.surfaceColor());
            shape.setStroke(panel.dp(1), ThemeColors.surfaceBorder());
        } else {
            shape.setColor(0);
        }
        // The opaque mask keeps the ripple inside the same rounded shape.
        target.setBackground(new RippleDrawable(ColorStateList.valueOf(ThemeColors.rippleColor()), shape,
                ThemeColors.roundedBackground(context, -1, radius, null)));
        if (Build.VERSION.SDK_INT >= 30) {
            // State descriptions need API 30. They are cleared outside selection mode, so a reused
            // view does not keep announcing a selection state.
            clickTarget(holder).setStateDescription(!selecting ? null
                    : context.getString(checked ? R.string.menu_state_selected
                    : R.string.menu_state_not_selected));
        }
        // The click listener is given the selecting flag at bind time, so a change of mode needs a
        // rebind to change what a tap does.
        clickTarget(holder).setOnClickListener(new ItemClick(selecting, selection, entry, panel, isPrivate));
        clickTarget(holder).setOnLongClickListener(new ItemLongClickListener(selection, entry, 5));
        // During selection the menu button is made INVISIBLE (4) rather than GONE, so the row
        // keeps its layout.
        menuButton.setVisibility(selecting ? 4 : 0);
        menuButton.setContentDescription(context.getString(R.string.media_file_actions, entry.name));
        menuButton.setOnClickListener(new MediaItemClickListener(panel, entry, isPrivate));
    }

    /**
     * Builds the details line and the spoken description. Each value comes from the entry first
     * and from cached thumbnail info second.
     */
    public static final void bindDetails(MediaEntry2 entry, ItemViews holder, MediaLibraryPanel panel,
            ThumbInfo info) {
        Context context = panel.activity;
        Long duration = entry.duration;
        long date = entry.date;
        MediaType type = entry.type;
        String sizeText = null;
        if (duration == null) {
            if (info != null) {
                duration = info.duration;
            } else {
                duration = null;
            }
        }
        // Durations of zero or less count as unknown, so no duration text is shown for them.
        String durationText = TimeText.duration(duration == null || duration.longValue() <= 0L ? null : duration);
        View badge = holder.badge;
        TextView details = holder.details;
        if (badge != null) {
            badge.setVisibility(8);
        }
        // Height falls back to the cached info height in the same way duration does.
        String height = entry.height;
        if (height == null) {
            if (info != null) {
                Integer infoHeight = info.height;
                if (infoHeight != null) {
                    height = infoHeight.toString();
                } else {
                    height = null;
                }
            } else {
                height = null;
            }
        }
        String quality;
        if (height != null) {
            // The label appears only when the height parses as a number, and only for video. Audio
            // never shows a quality even when a height is known.
            Number number = StringUtils.toIntOrNull(height);
            if (number != null) {
                quality = context.getString(R.string.quality_height, String.valueOf(number.intValue()));
            } else {
                quality = null;
            }
            if (quality == null || type != MediaType.VIDEO) {
                quality = null;
            }
        } else {
            quality = null;
        }
        // A size that SizeText cannot split gives no size text. A unit other than the three listed
        // throws.
        FormattedSize size = AppUtilsKt.formatFileSize(entry.size);
        if (size != null) {
            ByteUnit unit = size.unit;
            int format;
            switch (unit) {
                case KILOBYTES:
                    format = R.string.size_kilobytes;
                    break;
                case MEGABYTES:
                    format = R.string.size_megabytes;
                    break;
                case GIGABYTES:
                    format = R.string.size_gigabytes;
                    break;
                default:
                    throw new IllegalStateException();
            }
            sizeText = context.getString(format, size.number);
        }
        // Tiles leave out the date to keep the line short, while lists add it. Missing parts are
        // skipped, so no separator is left dangling.
        if (panel.viewMode == ViewMode.TILES) {
            details.setText(joinPresent(" \u00b7 ", durationText, quality, sizeText));
        } else {
            details.setText(joinPresent(" \u00b7 ", durationText, quality, sizeText, panel.formatDate(date)));
        }
        // The spoken description always includes the name and the type label, then whichever
        // details exist, including the date in both view modes.
        clickTarget(holder).setContentDescription(joinPresent(", ", entry.name,
                context.getString(type == MediaType.AUDIO ? R.string.media_audio_preview
                : R.string.history_video_icon), durationText, quality, sizeText, panel.formatDate(date)));
    }

    /** Joins the non-null parts with the separator. */
    private static String joinPresent(String separator, String... parts) {
        StringBuilder text = new StringBuilder();
        int count = 0;
        for (String part : parts) {
            if (part == null) {
                continue;
            }
            // The post-increment puts the separator before every present part except the first.
            // For example, with " · " as separator, parts "a", null, "b" give "a · b", and
            // all-null parts give "".
            if (count++ > 0) {
                text.append(separator);
            }
            text.append(part);
        }
        return text.toString();
    }

    /**
     * Swaps the placeholder look for a real bitmap.
     */
    public static final void showThumbnail(MediaLibraryPanel panel, ItemViews holder, View audioMark,
            MediaEntry2 entry, Bitmap bitmap) {
        ImageView thumb = holder.thumb;
        // The tint and background set for the placeholder are cleared, so the bitmap shows in its
        // own colors and is cropped to fill.
        thumb.setImageTintList(null);
        thumb.setBackground(null);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setImageBitmap(bitmap);
        if (audioMark != null) {
            // On a real thumbnail the audio mark appears only for audio entries, to tell cover art
            // from a video frame.
            audioMark.setVisibility(entry.type == MediaType.AUDIO ? 0 : 8);
        }
    }

    /**
     * Returns the view stored under the media_click_target tag of the item root, or the root
     * itself when there is no such view. All click, ripple and accessibility settings go to this
     * view.
     */
    public static View clickTarget(ItemViews holder) {
        View root = holder.root;
        Object tag = root.getTag(R.id.media_click_target);
        View view;
        if (tag instanceof View) {
            view = (View) tag;
        } else {
            view = null;
        }
        if (view == null) {
            return root;
        }
        return view;
    }

    /**
     * Turns a private store Entry into a MediaEntry2 so that both pages can share the adapter,
     * query and binding code.
     */
    public final MediaEntry2 toMediaEntry(Entry entry) {
        File file = privateStore.getEntryFile(entry);
        // The id is the stored id with a vault| prefix.
        String id = "vault|" + entry.id;
        String uri = Uri.fromFile(file).toString();
        String title = entry.name;
        String mimeType = entry.mime;
        MediaType type = entry.kind;
        long size = entry.size;
        long date = entry.addedAt;
        // The modified time comes from the stored file. File.lastModified gives 0 when the file
        // does not exist.
        long lastModified = file.lastModified();
        Long duration = entry.duration;
        String height = entry.resolution;
        return new MediaEntry2(id, uri, title, mimeType, type, size, date, lastModified, duration, height);
    }

    /**
     * Queues a rescan of the main library, unless the panel is closed or a scan is already on its
     * way.
     */
    public final void reload() {
        if (closed) {
            return;
        }
        // The view buttons are updated even when the scan is skipped, so a changed private_entry
        // setting shows up on every reload.
        updateViewButtons();
        if (loading) {
            reloadRequested = true;
            return;
        }
        loading = true;
        if (!scanned) {
            // Before the first scan, this refresh puts up the scanning placeholder.
            refresh();
        }
        Context applicationContext = activity.getApplicationContext();
        // The application context is passed to the scan, not the activity.
        DelayedHideTask task = new DelayedHideTask(this, applicationContext, 26);
        scanExecutor.execute(task);
    }

    /**
     * Rebinds the main list and every piece of main-page chrome that depends on the scan result,
     * preferences or the folder state. It is safe to call after any change to files, query, sort,
     * filter or selection.
     */
    public final void refresh() {
        boolean searching = searchBox.getVisibility() == 0;
        String location = "";
        // The query counts only while the search box is visible. A hidden box with leftover text
        // still shows every file.
        List shown = MediaFileUtils.filterAndSort(this.files, searching ? query : "", this.sort, filter);
        MediaAdapter adapter = this.adapter;
        adapter.items = shown;
        adapter.notifyDataSetChanged();
        Allocator empty = this.empty;
        ((LinearLayout) empty.container).setVisibility(shown.isEmpty() ? 0 : 8);
        // The icon shows search only when scanned files exist but none match. The message goes
        // scanning, then empty, then nothing found, in that order of checks.
        int icon = scanned && !this.files.isEmpty() ? R.drawable.ic_media_search
                : R.drawable.ic_nav_media;
        int message = !scanned ? R.string.media_scanning
                : this.files.isEmpty() ? R.string.media_empty
                : R.string.media_nothing_found;
        ((ImageView) empty.icon).setImageResource(icon);
        ((TextView) empty.message).setText(message);
        // An active selection is refreshed so its bar and footer match the new list.
        if (mainSelection().hasSelection()) {
            mainSelection().refresh();
        }
        int sdk = Build.VERSION.SDK_INT;
        Context context = this.activity;
        // The sync offer needs API 29, folder sync turned off, and the offer not dismissed before.
        syncOffer.setVisibility(sdk >= 29 && !MediaUtil.isFolderSyncAvailable(context)
                && !context.getSharedPreferences("folder_sync", 0).getBoolean("offer_dismissed", false) ? 0 : 8);
        Uri treeUri = BrowserUtils.getDownloadTreeUri(context);
        folder: {
            String folderName;
            if (treeUri != null) {
                String documentId;
                try {
                    // A URI that is not a tree URI throws here and is treated like having no
                    // folder, so the default location is shown.
                    documentId = DocumentsContract.getTreeDocumentId(treeUri);
                } catch (Throwable e) {
                    documentId = null;
                }
                if (documentId != null) {
                    int colon = documentId.indexOf(':');
                    // For example, "primary:Download/Grabber/" splits into volume "primary" and
                    // path "Download/Grabber/". The loop then strips the trailing slash, and the
                    // path shown is "Download/Grabber".
                    String volume = colon < 0 ? "" : documentId.substring(0, colon);
                    String path = colon < 0 ? "" : documentId.substring(colon + 1);
                    while (path.endsWith("/")) {
                        path = path.substring(0, path.length() - 1);
                    }
                    String shownPath = "/";
                    // With no colon the volume is empty, so the saved folder name is used. If that
                    // is missing too, location stays "".
                    if (volume.length() == 0) {
                        shownPath = null;
                    } else if (volume.equals("primary")) {
                        // On the primary volume an empty path leaves "/". Another volume shows its
                        // name alone, or its name, a slash and the path.
                        if (path.length() != 0) {
                            shownPath = path;
                        }
                    } else if (path.length() == 0) {
                        shownPath = volume;
                    } else {
                        shownPath = volume + "/" + path;
                    }
                    if (shownPath == null) {
                        folderName = context.getSharedPreferences("hedgehog_settings", 0)
                                .getString("download_tree_name", null);
                        if (folderName == null) {
                            break folder;
                        }
                        location = folderName;
                        break folder;
                    }
                    location = shownPath;
                    break folder;
                }
            }
            folderName = context.getString(R.string.download_folder);
            // From API 29 the default is Download plus the folder name, relative to shared
            // storage.
            if (Build.VERSION.SDK_INT >= 29) {
                location = Environment.DIRECTORY_DOWNLOADS + "/" + folderName;
            } else {
                String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (externalFilesDir != null) {
                    String fullPath = externalFilesDir.getAbsolutePath() + "/" + folderName;
                    String prefix = storageRoot + "/";
                    // Before API 29 the app's external files path drops the storage root prefix,
                    // so the text reads relative to storage. Without an external files dir, the
                    // bare folder name is shown.
                    folderName = fullPath.startsWith(prefix) ? fullPath.substring(prefix.length()) : fullPath;
                }
                location = folderName;
            }
        }
        folderPath.setText(context.getString(R.string.media_folder_path, location));
        // The notice text is set even while hidden. Only the visibility depends on whether
        // folderProblem is present.
        notice.setVisibility(this.folderProblem == null ? 8 : 0);
        FolderProblem problem = this.folderProblem;
        FolderProblem accessLost = FolderProblem.FOLDER_ACCESS_LOST;
        notice.setText(context.getString(problem == accessLost ? R.string.media_folder_lost
                : R.string.media_folder_unreadable));
        // Only lost folder access gets a tap action. An unreadable folder leaves the notice inert,
        // and any earlier listener is removed.
        notice.setOnClickListener(this.folderProblem == accessLost ? new ActionClickListener4(this, 4) : null);
    }

    /**
     * Rebinds the private list from privateFiles, with the private query and the shared sort and
     * filter.
     */
    public final void refreshPrivate() {
        View box = privateSearchBox;
        // A final field can only be null here while the constructor has not yet assigned it; in
        // that case nothing is done.
        if (box != null) {
            boolean searching = box.getVisibility() == 0;
            List shown = MediaFileUtils.filterAndSort((List) privateFiles, searching ? privateQuery : "", sort, filter);
            MediaAdapter privateAdapter = this.privateAdapter;
            privateAdapter.items = shown;
            privateAdapter.notifyDataSetChanged();
            Allocator privateEmpty = this.privateEmpty;
            ((LinearLayout) privateEmpty.container).setVisibility(!shown.isEmpty() ? 8 : 0);
            // An empty store shows the lock placeholder. A store whose items all fail the query
            // shows the no-match placeholder.
            if (((List) privateFiles).isEmpty()) {
                ((ImageView) privateEmpty.icon).setImageResource(R.drawable.ic_media_lock);
                ((TextView) privateEmpty.message).setText(R.string.private_empty);
            } else {
                ((ImageView) privateEmpty.icon).setImageResource(R.drawable.ic_media_search);
                ((TextView) privateEmpty.message).setText(R.string.media_nothing_found);
            }
            if (privateSelection().hasSelection()) {
                privateSelection().refresh();
            }
        }
    }

    /**
     * Replaces any open PIN dialog with a new one, so only one can be on screen.
     */
    public final void askPin() {
        PinDialog current = this.pinDialog;
        if (current != null) {
            current.dismiss();
        }
        SessionLambda onUnlocked = new SessionLambda(this, 2);
        PanelAction onCancel = new PanelAction(this, 0);
        PinDialog dialog = new PinDialog(this.activity, this.mediaWatcher, onUnlocked, onCancel, 16);
        dialog.showDialog();
        this.pinDialog = dialog;
    }

    /**
     * Restores the chosen private items to the library on the IO thread. It does nothing when the
     * store is locked or none of the items is known in privateEntries.
     */
    public final void restoreFromPrivate(List items) {
        if (ListModeHolder.isUnlocked()) {
            ArrayList pairs = new ArrayList<>();
            // Items with no stored Entry are skipped quietly rather than reported.
            for (Object item : items) {
                MediaEntry2 entry = (MediaEntry2) item;
                Pair3 pair = null;
                Entry privateEntry = (Entry) ((Map) privateEntries).get(entry.id);
                if (privateEntry != null) {
                    pair = new Pair3(entry, privateEntry);
                }
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            if (pairs.isEmpty()) {
                return;
            }
            Dialog current = this.progressDialog;
            if (current != null) {
                current.dismiss();
            }
            MainActivity activity = this.activity;
            String message = activity.getString(R.string.private_restoring);
            // The progress dialog goes up before the step is queued. The restore step is handed
            // the pairs and the panel.
            this.progressDialog = AppUtils.showProgress(activity, message, null);
            RestoreStep step = new RestoreStep(0, this, pairs);
            ioExecutor.execute(step);
        }
    }

    /**
     * Builds a rounded search field with a search icon on the left and a clear button on the
     * right, all inside one FrameLayout.
     */
    public final Pair3 createSearchBox(Transformer onChanged) {
        Context context = this.activity;
        ViewGroup group = new FrameLayout(context);
        EditText field = new EditText(context);
        field.setSingleLine(true);
        field.setHint(context.getString(R.string.media_search_hint));
        field.setTextSize(16.0F);
        field.setTextColor(ThemeColors.textColor());
        field.setHintTextColor(ThemeColors.mutedTextColor());
        // 3 is the search IME action; SearchEditorAction receives the key.
        field.setImeOptions(3);
        field.setInputType(1);
        field.setBackground(ThemeColors.roundedBackground(context, ThemeColors.surfaceColor(), 14, ThemeColors.fieldBorder()));
        // A 46dp inset on both sides keeps text clear of the 22dp icon, which sits 14dp from the
        // left, and of the 44dp clear button on the right.
        field.setPadding(dp(46), 0, dp(46), 0);
        field.setOnEditorActionListener(new SearchEditorAction(this));
        group.addView(field, new FrameLayout.LayoutParams(-1, -1));
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_media_search);
        icon.setImageTintList(ColorStateList.valueOf(ThemeColors.mutedTextColor()));
        // The icon is decorative only, so it is hidden from accessibility.
        icon.setImportantForAccessibility(2);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dp(22), dp(22), 8388627);
        iconParams.leftMargin = dp(14);
        group.addView(icon, iconParams);
        TextView clear = new TextView(context);
        clear.setText(context.getString(R.string.browser_close_symbol));
        clear.setTextSize(24.0F);
        clear.setGravity(17);
        clear.setTextColor(ThemeColors.palette().colorFor(ThemeColor.addressClear));
        clear.setContentDescription(context.getString(R.string.media_search_clear));
        clear.setBackground(ThemeColors.pressable(context, true));
        // The clear button starts hidden. SearchWatcher is given both the button and the query
        // callback.
        clear.setVisibility(8);
        clear.setOnClickListener(new ClearTextListener(1, field));
        group.addView(clear, new FrameLayout.LayoutParams(dp(44), -1, 8388613));
        field.addTextChangedListener(new SearchWatcher(clear, onChanged));
        return new Pair3(group, field);
    }

    /**
     * Switches the shared view mode for both pages and keeps the same content near the top of the
     * given page. A mode equal to the current one changes nothing.
     */
    public final void setViewMode(ViewMode mode, boolean isPrivate) {
        if (this.viewMode == mode) {
            return;
        }
        ListView target;
        if (isPrivate) {
            target = this.privateList;
        } else {
            target = list;
        }
        MediaAdapter adapter = this.adapter;
        MediaAdapter privateAdapter = this.privateAdapter;
        MediaAdapter source;
        if (isPrivate) {
            source = privateAdapter;
        } else {
            source = adapter;
        }
        // keeps roughly the same item at the top when the column count changes
        int firstVisiblePosition = target.getFirstVisiblePosition();
        // columns() is read before viewMode changes and again after, turning the first visible row
        // into an item index and back. For example, with 3 columns and row 4 at the top, item 12
        // becomes row 12 in a single-column list.
        int firstItem = source.columns() * firstVisiblePosition;
        this.viewMode = mode;
        // The mode is saved at once, so the next panel loads it in the constructor.
        activity.getSharedPreferences("hedgehog_settings", 0).edit().putString("media_view", mode.getKey()).apply();
        updateViewButtons();
        refresh();
        refreshPrivate();
        // Both adapters are rebuilt, because the mode changes how every item is laid out, not just
        // the data.
        adapter.notifyDataSetChanged();
        privateAdapter.notifyDataSetChanged();
        target.setSelection(firstItem / source.columns());
    }

    /**
     * Shows the private page unless the access state is LOCKED. Items are loaded when unlocked;
     * otherwise the page is emptied so nothing private remains from an earlier visit.
     */
    public final void openPrivate() {
        if (ListModeHolder.state != AccessState.LOCKED) {
            if (closed) {
                return;
            }
            // Only the main search field loses focus and keyboard, since it is the page being
            // hidden.
            hideKeyboard(search);
            privateShownListener.transform(Boolean.TRUE);
            if (ListModeHolder.isUnlocked()) {
                loadPrivate();
            } else {
                // Entries, files, selection and adapter items are all reset, so no earlier private
                // item can be drawn or acted on.
                privateEntries = Collections.emptyMap();
                List none = Collections.emptyList();
                privateFiles = none;
                privateSelection().selectedKeys.clear();
                privateSelection().refresh();
                MediaAdapter privateAdapter = this.privateAdapter;
                privateAdapter.items = none;
                privateAdapter.notifyDataSetChanged();
                refreshPrivate();
            }
            // The main page is hidden before the private one is shown; both are the same size in
            // the same FrameLayout.
            mainPage.setVisibility(8);
            privatePage.setVisibility(0);
            return;
        }
    }

    /**
     * Opens or closes the search box of one page and refreshes that page, because refresh and
     * refreshPrivate read the box's visibility to decide whether the query counts.
     */
    public final void setSearchOpen(boolean open, boolean isPrivate) {
        View box;
        if (isPrivate) {
            box = privateSearchBox;
        } else {
            box = searchBox;
        }
        EditText field;
        if (isPrivate) {
            field = privateSearch;
        } else {
            field = search;
        }
        View button;
        if (isPrivate) {
            button = privateSearchButton;
        } else {
            button = searchButton;
        }
        box.setVisibility(open ? 0 : 8);
        field.setEnabled(open);
        int label = open ? R.string.media_search_close : R.string.media_search_open;
        Context context = this.activity;
        button.setContentDescription(context.getString(label));
        button.setBackground(searchButtonBackground(open));
        if (open) {
            // Opening focuses the field and asks for the keyboard. The input manager lookup may
            // give null, which simply skips that request.
            field.requestFocus();
            InputMethodManager inputMethodManager = context.getSystemService(InputMethodManager.class);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(field, 0);
            }
        } else {
            hideKeyboard(field);
            CharSequence text = field.getText();
            if (text.length() > 0) {
                // Closing clears the text only when there is some, so an empty field does not fire
                // another text change.
                field.getText().clear();
            }
        }
        if (isPrivate) {
            refreshPrivate();
            return;
        }
        refresh();
    }

    /**
     * Opens one popup with sort orders and filters in two groups, and marks the current choice in
     * each.
     */
    public final void showSortMenu(ImageView view) {
        MenuPopup current = this.menu;
        if (current != null) {
            current.dismiss();
        }
        MainActivity activity = this.activity;
        MenuPopup popup = new MenuPopup(activity, view, 264, menuHost);
        popup.addHeader(activity.getString(R.string.media_sort_group), true);
        List<Triple> sortChoices = Arrays.asList(
                new Triple(SortOrder.NEWEST, Integer.valueOf(R.drawable.ic_media_newest),
                        Integer.valueOf(R.string.media_sort_newest)),
                new Triple(SortOrder.NAME, Integer.valueOf(R.drawable.ic_media_name),
                        Integer.valueOf(R.string.media_sort_name)),
                new Triple(SortOrder.LARGEST, Integer.valueOf(R.drawable.ic_media_size),
                        Integer.valueOf(R.string.media_sort_largest)));
        for (Triple choice : sortChoices) {
            SortOrder order = (SortOrder) choice.first;
            int icon = ((Number) choice.second).intValue();
            String label = activity.getString(((Number) choice.third).intValue());
            // The checked flag compares each option with the current sort. PanelChoice applies the
            // choice.
            popup.addItem(icon, label, sort == order, new PanelChoice(this, order, 18));
        }
        popup.addDivider();
        popup.addHeader(activity.getString(R.string.media_filter_group), true);
        List<Triple> filterChoices = Arrays.asList(
                new Triple(MediaFilter.ALL, Integer.valueOf(R.drawable.ic_media_all),
                        Integer.valueOf(R.string.media_filter_all)),
                new Triple(MediaFilter.VIDEO, Integer.valueOf(R.drawable.ic_history_video),
                        Integer.valueOf(R.string.media_filter_video)),
                new Triple(MediaFilter.AUDIO, Integer.valueOf(R.drawable.ic_history_audio),
                        Integer.valueOf(R.string.media_filter_audio)));
        for (Triple choice : filterChoices) {
            MediaFilter choiceFilter = (MediaFilter) choice.first;
            int icon = ((Number) choice.second).intValue();
            String label = activity.getString(((Number) choice.third).intValue());
            // The filter group works the same way, checked against the current filter.
            popup.addItem(icon, label, filter == choiceFilter, new PanelChoice(this, choiceFilter, 19));
        }
        popup.show();
        this.menu = popup;
    }

    /**
     * Builds the thumbnail frame used by item layouts and returns it with its image view. The
     * third slot is always null.
     */
    public final Triple createThumbCard(int radius, Float ratio) {
        MainActivity activity = this.activity;
        ThumbFrame frame = new ThumbFrame(ratio, activity);
        frame.setBackground(ThemeColors.roundedBackground(activity, ThemeColors.thumbBackground(), radius,
                ThemeColors.surfaceBorder()));
        // Clipping to the outline makes the image follow the rounded corners of the background.
        frame.setClipToOutline(true);
        ImageView image = new ImageView(activity);
        frame.addView(image, new FrameLayout.LayoutParams(-1, -1));
        ImageView audioMark = new ImageView(activity);
        // The media_audio_mark and media_check tags are how bindItem and showThumbnail find these
        // views again through findViewWithTag.
        audioMark.setTag("media_audio_mark");
        audioMark.setImageResource(R.drawable.ic_history_audio);
        audioMark.setImageTintList(ColorStateList.valueOf(ThemeColors.accentColor()));
        ImageView.ScaleType center = ImageView.ScaleType.CENTER;
        audioMark.setScaleType(center);
        audioMark.setBackground(ThemeColors.roundedBackground(activity, Color.argb(200, 16, 21, 26), 6, null));
        audioMark.setVisibility(8);
        audioMark.setImportantForAccessibility(2);
        ViewGroup.MarginLayoutParams audioParams = new FrameLayout.LayoutParams(dp(22), dp(22), 8388693);
        // The audio mark sits in the bottom end corner, and the check in the top start corner;
        // both are inset 5dp.
        audioParams.setMargins(0, 0, dp(5), dp(5));
        frame.addView(audioMark, audioParams);
        ImageView check = new ImageView(activity);
        check.setTag("media_check");
        check.setScaleType(center);
        check.setVisibility(8);
        check.setImportantForAccessibility(2);
        ViewGroup.MarginLayoutParams checkParams = new FrameLayout.LayoutParams(dp(24), dp(24), 8388659);
        checkParams.setMargins(dp(5), dp(5), 0, 0);
        frame.addView(check, checkParams);
        return new Triple(frame, image, null);
    }

    public final void toast(int message) {
        // Duration 1 is the long toast.
        Toast.makeText(activity, message, 1).show();
    }

    /**
     * Fill and stroke show whether the search box is open: the selected color with a quiet border
     * when open, the plain surface with the field border when closed.
     */
    public final RippleDrawable searchButtonBackground(boolean active) {
        ColorStateList ripple = ColorStateList.valueOf(ThemeColors.rippleColor());
        int fill = active ? ThemeColors.palette().colorFor(ThemeColor.selected) : ThemeColors.surfaceColor();
        Integer stroke = active ? ThemeColors.palette().colorFor(ThemeColor.quietBorder) : ThemeColors.fieldBorder();
        MainActivity activity = this.activity;
        GradientDrawable content = ThemeColors.roundedBackground(activity, fill, 12, stroke);
        GradientDrawable mask = ThemeColors.roundedBackground(activity, -1, 12, null);
        return new RippleDrawable(ripple, content, mask);
    }

    public final ImageView createIconButton(int icon, String description) {
        MainActivity activity = this.activity;
        ImageView view = new ImageView(activity);
        view.setImageResource(icon);
        view.setImageTintList(ColorStateList.valueOf(ThemeColors.accentColor()));
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setContentDescription(description);
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(ThemeColors.rippleColor()),
                ThemeColors.roundedBackground(activity, ThemeColors.surfaceColor(), 12, ThemeColors.fieldBorder()),
                ThemeColors.roundedBackground(activity, -1, 12, null)));
        view.setClickable(true);
        view.setFocusable(true);
        return view;
    }

    public final void updateViewButtons() {
        // The main view button shows the current mode's icon, and its description wraps the mode
        // label in the view-button text.
        ImageView button = viewButton;
        int privateIcon = R.drawable.ic_media_list;
        int icon;
        switch (this.viewMode) {
            case LIST:
                icon = R.drawable.ic_media_list;
                break;
            case TILES:
                icon = R.drawable.ic_media_tiles;
                break;
            default:
                throw new IllegalStateException();
        }
        button.setImageResource(icon);
        int label;
        switch (this.viewMode) {
            case LIST:
                label = R.string.media_view_list;
                break;
            case TILES:
                label = R.string.media_view_tiles;
                break;
            default:
                throw new IllegalStateException();
        }
        Context context = this.activity;
        viewButton.setContentDescription(context.getString(R.string.media_view_button, context.getString(label)));
        ImageView privateButton = privateViewButton;
        // The private button copies the main button's icon and description. The null check matters
        // only while the constructor is still running.
        if (privateButton != null) {
            switch (this.viewMode) {
                case LIST:
                    break;
                case TILES:
                    privateIcon = R.drawable.ic_media_tiles;
                    break;
                default:
                    throw new IllegalStateException();
            }
            privateButton.setImageResource(privateIcon);
            privateViewButton.setContentDescription(viewButton.getContentDescription());
        }
        String entryKey = context.getSharedPreferences("hedgehog_settings", 0).getString("private_entry", null);
        BrowseMode entry = null;
        for (BrowseMode candidate : BrowseMode.values()) {
            if (Objects.equals(candidate.getKey(), entryKey)) {
                entry = candidate;
                break;
            }
        }
        // Long-press on the main view button is allowed only when the private_entry setting says
        // holding it opens the private page. An unset or unknown key counts as MENU.
        viewButton.setLongClickable((entry == null ? BrowseMode.MENU : entry).getOpensOnViewHold());
    }

    /**
     * Removes every trace of a moved original from the main side: history entries, their
     * notifications, the cached thumbnail, the selection and the list row. The caller refreshes
     * afterwards.
     */
    public final void dropOriginal(MediaEntry2 entry, Entry privateEntry) {
        Context context = this.activity;
        DownloadDatabase history = DownloadDatabase.INSTANCE;
        String location = entry.uri;
        ArrayList<String> removedIds;
        // Reading, filtering and rewriting history all hold the DownloadDatabase lock, so no
        // other holder of that lock can change the history in between.
        synchronized (history) {
            JSONArray saved = history.loadJobs(context);
            JSONArray kept = new JSONArray();
            removedIds = new ArrayList<>();
            int length = saved.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = saved.optJSONObject(i);
                // Entries that are not JSON objects are not copied into kept, so they also
                // disappear when the history is written back.
                if (item != null) {
                    String uri = item.optString("uri");
                    if (uri.equals(location)) {
                        removedIds.add(item.optString("id"));
                    } else {
                        kept.put(item);
                    }
                }
            }
            // The history is written back only when an entry was removed, which spares a write
            // when the item was never in the history.
            if (!removedIds.isEmpty()) {
                history.saveJobs(context, kept, true);
            }
        }
        Object systemService = context.getSystemService("notification");
        NotificationManager manager;
        if (systemService instanceof NotificationManager) {
            manager = (NotificationManager) systemService;
        } else {
            manager = null;
        }
        if (manager != null) {
            for (String id : removedIds) {
                // notification ids of downloads are derived from the download id
                manager.cancel((id.hashCode() & 0x3fffffff) + 1000);
            }
        }
        // The thumbnail file is resolved now and given to the IO cleanup step, together with the
        // entry and its private Entry.
        File thumbFile = thumbnails.fileStore.thumbFile(entry.uri);
        ioExecutor.execute(new TaskRunnable2(thumbFile, this, entry, privateEntry, 8));
        thumbnails.evict(entry);
        mainSelection().selectedKeys.remove(entry.id);
        ArrayList remaining = new ArrayList<>();
        // The list is rebuilt without the entry instead of edited in place, because files may be
        // the immutable empty list.
        for (Object item : this.files) {
            if (!Objects.equals(((MediaEntry2) item).id, entry.id)) {
                remaining.add(item);
            }
        }
        this.files = remaining;
    }

    /**
     * Asks before deleting private items for good. Like restore, it needs the store unlocked and
     * skips items with no stored Entry.
     */
    public final void confirmDeletePrivate(List items) {
        if (ListModeHolder.isUnlocked()) {
            ArrayList pairs = new ArrayList<>();
            for (MediaEntry2 entry : (List<MediaEntry2>) items) {
                Entry privateEntry = (Entry) ((Map) privateEntries).get(entry.id);
                Pair3 pair;
                if (privateEntry != null) {
                    pair = new Pair3(entry, privateEntry);
                } else {
                    pair = null;
                }
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            if (!pairs.isEmpty()) {
                int size = pairs.size();
                MainActivity activity = this.activity;
                // A single item gets its own title and a message naming its title. Several items
                // get a plural title with the count and a general message.
                String title = size == 1 ? activity.getString(R.string.private_delete_title)
                        : activity.getResources()
                        .getQuantityString(R.plurals.media_delete_title, pairs.size(),
                        Integer.valueOf(pairs.size()));
                String message = pairs.size() == 1
                        ? activity.getString(R.string.private_delete_confirm,
                        ((Entry) ((Pair3) pairs.get(0)).second).name)
                        : activity.getString(R.string.private_delete_many_confirm);
                String confirm = activity.getString(R.string.private_delete);
                HedgehogGrabberHelper.showConfirmDialog(activity, title, message, confirm, ButtonVariant.DANGER, null, null,
                        new ConfirmAction(0, this, pairs), 96);
                return;
            }
        }
    }

    /**
     * Returns null for times of zero or less, so joinPresent leaves the date out. Otherwise the
     * locale's best pattern is used: day and month within the current year, and a two-digit year
     * added otherwise.
     */
    public final String formatDate(long time) {
        if (time <= 0L) {
            return null;
        }
        Locale locale = LocaleHelper.getAppLocale(activity);
        // Field 1 is YEAR; only the year of the entry and of the current year are compared.
        int thisYear = Calendar.getInstance().get(1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String pattern = DateFormat.getBestDateTimePattern(locale,
                calendar.get(1) == thisYear ? "dMMM" : "dMMMyy");
        return new SimpleDateFormat(pattern, locale).format(new Date(time));
    }

    public final int dp(int value) {
        // Scales by screen density and adds 0.5 before truncating, which rounds to the nearest
        // pixel. For example, at density 2.75, dp(20) is 55.5, which becomes 55.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Completes a deletion: forgets the removed entries, leaves selection mode, reports counts,
     * and queues a rescan so the list matches storage.
     */
    public final void finishDeletion(int removedCount, List removed, int failedCount) {
        forgetDeleted(removed);
        mainSelection().selectedKeys.clear();
        refresh();
        mainSelection().refresh();
        MainActivity activity = this.activity;
        // The removed toast and the failure message are separate, so a partial result shows both.
        if (removedCount > 0) {
            Toast.makeText(activity,
                    activity.getResources()
                    .getQuantityString(R.plurals.media_deleted, removedCount, Integer.valueOf(removedCount)), 1).show();
        }
        if (failedCount > 0) {
            String message = activity.getString(R.string.media_delete_failed, Integer.valueOf(failedCount));
            HedgehogGrabberHelper.showMessage(activity, message);
        }
        // A fresh scan follows, because files was only edited locally.
        reload();
    }

    /**
     * Dismisses the progress dialog, leaves selection mode and reports how a move went, with
     * different wording for one item and for several.
     */
    public final void showMoveTally(MoveTally result) {
        Dialog current = this.progressDialog;
        if (current != null) {
            current.dismiss();
        }
        mainSelection().selectedKeys.clear();
        refresh();
        mainSelection().refresh();
        int total = result.total;
        int moved = result.moved;
        // For one item the cases are moved, failed, or neither. Neither means it reached private
        // storage but its original stayed.
        if (total == 1 && moved == 1) {
            toast(R.string.private_moved);
            return;
        }
        MainActivity activity = this.activity;
        if (total == 1 && result.copyFailed == 1) {
            String message = activity.getString(R.string.private_move_failed);
            HedgehogGrabberHelper.showMessage(activity, message);
            return;
        }
        if (total == 1) {
            String message = activity.getString(R.string.private_original_kept);
            HedgehogGrabberHelper.showMessage(activity, message);
            return;
        }
        if (moved == total) {
            Toast.makeText(activity,
                    activity.getResources()
                    .getQuantityString(R.plurals.private_moved_many, moved, Integer.valueOf(moved)), 1)
                    .show();
            return;
        }
        // For example, total 3 with 2 moved gives the partial message with 2 and 3.
        String message = activity.getString(R.string.private_moved_partial, Integer.valueOf(moved),
                Integer.valueOf(result.total));
        HedgehogGrabberHelper.showMessage(activity, message);
    }

    /**
     * Drops deleted entries from the thumbnail cache, the selection and files, then queues the
     * rest of the cleanup on the IO thread.
     */
    public final void forgetDeleted(List removed) {
        for (MediaEntry2 entry : (List<MediaEntry2>) removed) {
            thumbnails.evict(entry);
            mainSelection().selectedKeys.remove(entry.id);
        }
        ArrayList ids = new ArrayList<>(removed.size());
        for (Object item : removed) {
            ids.add(((MediaEntry2) item).id);
        }
        // A set of ids lets the filtering pass below check each file in constant time.
        Set idSet = new LinkedHashSet<>(ids);
        ArrayList remaining = new ArrayList<>();
        for (Object item : this.files) {
            if (!idSet.contains(((MediaEntry2) item).id)) {
                remaining.add(item);
            }
        }
        this.files = remaining;
        String deletedText = this.activity.getString(R.string.file_deleted);
        // The localized deleted text is read here on the calling thread and passed to the step.
        TaskRunner step = new TaskRunner(23, removed, this, deletedText);
        ioExecutor.execute(step);
    }

    public final boolean isPrivateShown() {
        // The private page counts as shown only when it is VISIBLE (0).
        return privatePage.getVisibility() == 0;
    }

    public final MediaSelectionBar privateSelection() {
        return (MediaSelectionBar) privateSelectionLazy.getValue();
    }

    public final MediaSelectionBar mainSelection() {
        return (MediaSelectionBar) mainSelectionLazy.getValue();
    }

    public final void hideKeyboard(View view) {
        // Focus is cleared first, so the field does not ask for the keyboard again after it is
        // hidden.
        view.clearFocus();
        InputMethodManager inputMethodManager = activity.getSystemService(InputMethodManager.class);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final TextView createText(int size, String text, boolean bold) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(ThemeColors.textColor());
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }

    public final ListView createList(MediaAdapter adapter) {
        ListView view = new ListView(activity);
        view.setDivider(null);
        view.setDividerHeight(0);
        // A transparent selector and no dividers leave all item looks to bindItem.
        view.setSelector(new ColorDrawable(0));
        view.setClipToPadding(false);
        // Bottom padding with clipToPadding off lets the last item scroll up above the bottom edge
        // while the list still draws into the padding.
        view.setPadding(0, 0, 0, dp(16));
        view.setVerticalScrollBarEnabled(true);
        view.setOverScrollMode(1);
        view.setAdapter(adapter);
        return view;
    }

    /**
     * Loads private items on the IO thread, and only when unlocked, so a locked store is never
     * read.
     */
    public final void loadPrivate() {
        if (!ListModeHolder.isUnlocked()) {
            return;
        }
        SearchTask step = new SearchTask(this, 0);
        ioExecutor.execute(step);
    }

    public final ImageView createMoreButton() {
        ImageView view = new ImageView(activity);
        view.setImageResource(R.drawable.ic_media_more);
        view.setImageTintList(ColorStateList.valueOf(ThemeColors.mutedTextColor()));
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setBackground(null);
        view.setClickable(true);
        view.setFocusable(true);
        return view;
    }

    /**
     * Moves the chosen items into private storage. The first time, an explanation dialog shows;
     * after that, the move starts at once.
     */
    public final void moveToPrivate(List items) {
        if (items.isEmpty()) {
            return;
        }
        PanelChoice proceed = new PanelChoice(this, items, 15);
        MainActivity activity = this.activity;
        // Once the private_move_explained flag is set, the explanation is skipped. The confirm
        // action wraps the same proceed step.
        if (activity.getSharedPreferences("hedgehog_settings", 0).getBoolean("private_move_explained", false)) {
            proceed.invoke();
            return;
        }
        String title = activity.getString(R.string.private_explain_title);
        String text = activity.getString(R.string.private_explain_text);
        String confirm = activity.getString(R.string.private_explain_ok);
        HedgehogGrabberHelper.showConfirmDialog(activity, title, text, confirm, ButtonVariant.PRIMARY, null, null,
                new PanelChoice(this, proceed, 16), 96);
    }

    /**
     * Handles the result of a system delete confirmation: 809 for deleting media,
     * 808 for removing originals after moving them to private storage.
     */
    public final boolean onIntentResult(int requestCode) {
        // Both follow-up steps go to the IO executor, so they run after any cleanup queued
        // earlier.
        Executor executor = this.ioExecutor;
        List none = Collections.emptyList();
        if (requestCode == 809) {
            Object deletes = pendingDeletes;
            // The pending list is cleared before the step is queued, so a repeated result for 809
            // finds nothing to process.
            pendingDeletes = none;
            int removedCount = pendingRemovedCount;
            executor.execute(new DeleteResultStep(deletes, this, removedCount, 9));
            return true;
        }
        // Any other request code returns false, so the caller can pass it on.
        if (requestCode != 808) {
            return false;
        }
        Object moves = this.pendingMoves;
        MoveTally result = pendingMoveTally;
        // Only the move list is cleared; pendingMoveTally stays until the next move replaces it.
        this.pendingMoves = none;
        executor.execute(new TaskRunner(22, moves, this, result));
        return true;
    }

    /**
     * On the main page, when the private_entry setting lists private access in the view menu, this
     * opens a menu of modes plus a private entry. Otherwise, and always on the private page, it
     * toggles between LIST and TILES.
     */
    public final void onViewButton(ImageView view, boolean isPrivate) {
        if (!isPrivate) {
            MainActivity activity = this.activity;
            String entryKey = activity.getSharedPreferences("hedgehog_settings", 0).getString("private_entry", null);
            BrowseMode entry = null;
            for (BrowseMode candidate : BrowseMode.values()) {
                if (Objects.equals(candidate.getKey(), entryKey)) {
                    entry = candidate;
                    break;
                }
            }
            if ((entry == null ? BrowseMode.MENU : entry).getListedInViewMenu()) {
                MenuPopup current = this.menu;
                if (current != null) {
                    current.dismiss();
                }
                MenuPopup popup = new MenuPopup(activity, view, 230, menuHost);
                List<Pair3> modes = Arrays.asList(
                        new Pair3(ViewMode.LIST, Integer.valueOf(R.drawable.ic_media_list)),
                        new Pair3(ViewMode.TILES, Integer.valueOf(R.drawable.ic_media_tiles)));
                for (Pair3 pair : modes) {
                    ViewMode mode = (ViewMode) pair.first;
                    int icon = ((Number) pair.second).intValue();
                    int label;
                    switch (mode) {
                        case LIST:
                            label = R.string.media_view_list;
                            break;
                        case TILES:
                            label = R.string.media_view_tiles;
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                    String text = activity.getString(label);
                    // The current mode is shown checked. PanelChoice carries the chosen mode.
                    popup.addItem(icon, text, this.viewMode == mode, new PanelChoice(this, mode, 17));
                }
                popup.addDivider();
                String privateTitle = activity.getString(R.string.private_title);
                // The private item has no checked state (null), unlike the mode items.
                popup.addItem(R.drawable.ic_media_lock, privateTitle, null, new PanelAction(this, 1));
                popup.show();
                this.menu = popup;
                return;
            }
        }
        ViewMode current = this.viewMode;
        ViewMode list = ViewMode.LIST;
        // The toggle flips LIST to TILES and any other mode to LIST.
        setViewMode(current == list ? ViewMode.TILES : list, isPrivate);
    }

    /**
     * Starts playback of an entry. Its queue is the video entries the user can see on that page,
     * in the shown order and filter.
     */
    public final void play(MediaEntry2 entry, boolean isPrivate) {
        // The adapter's current items are used instead of the full list, so the queue follows the
        // search, sort and filter.
        Iterable shown = (isPrivate ? privateAdapter : adapter).items;
        ArrayList videos = new ArrayList<>();
        for (Object item : shown) {
            if (((MediaEntry2) item).type == MediaType.VIDEO) {
                videos.add(item);
            }
        }
        List queue = new ArrayList<>(videos);
        if (isPrivate) {
            // A private item plays only when its stored Entry is known and the store is unlocked.
            // Otherwise the call does nothing, without any message.
            Entry privateEntry = (Entry) ((Map) privateEntries).get(entry.id);
            if (privateEntry != null) {
                String title = privateEntry.name;
                if (ListModeHolder.isUnlocked()) {
                    PlayerQueue playlist = null;
                    boolean audio = true;
                    MediaLibrary store = this.privateStore;
                    // A playlist is built only for a video entry. Every queued entry with a stored
                    // Entry becomes an item pointing at its private file, and the tapped item is
                    // passed as the current one.
                    if (entry.type == MediaType.VIDEO) {
                        ArrayList items = new ArrayList<>();
                        for (Object item : queue) {
                            Entry other = (Entry) ((Map) privateEntries).get(((MediaEntry2) item).id);
                            MediaEntry playlistItem;
                            if (other != null) {
                                String path = store.getEntryFile(other).getPath();
                                playlistItem = new MediaEntry(path, other.name, true);
                            } else {
                                playlistItem = null;
                            }
                            if (playlistItem != null) {
                                items.add(playlistItem);
                            }
                        }
                        String path = store.getEntryFile(privateEntry).getPath();
                        playlist = CommonUtils.selectWithIndex(items, new MediaEntry(path, title, true));
                    }
                    // Listeners are told playback started before the player activity opens.
                    playbackStartListener.transform(Boolean.TRUE);
                    File file = store.getEntryFile(privateEntry);
                    // The audio flag comes from the stored Entry's type rather than the shown
                    // entry's type.
                    if (privateEntry.kind != MediaType.AUDIO) {
                        audio = false;
                    }
                    Activity activity = this.activity;
                    Intent intent = new Intent(activity, PrivatePlayerActivity.class).putExtra("path", file.getPath())
                            .putExtra("title", title).putExtra("audio", audio);
                    // The playlist is attached only for video, so an audio file opens alone.
                    if (playlist != null && !audio) {
                        PlaylistTokenStore.stashPlaylist(intent, playlist);
                    }
                    activity.startActivity(intent);
                    return;
                }
            }
            return;
        }
        // Main-page playback first runs a background step on the IO thread, which is given the
        // PlaybackStep to continue with.
        MultiActionCallback proceed = new MultiActionCallback(5, this, entry, queue);
        TaskRunner step = new TaskRunner(25, this, entry, proceed);
        ioExecutor.execute(step);
    }
}
