/*
 * Runs a tabbed in-app browser whose main job is to find videos on visited pages and turn them
 * into download choices. The tabs list and currentTabIndex are the shared state: getCurrentTab
 * reads them directly, and addTab and closeTab both end in selectTab, which switches the visible
 * WebView and trims background WebViews. Video URLs reach a tab from an injected page script, from
 * scanPageVideos and from onMediaDetected. Blocking helpers such as fetchVideoList and
 * describeVideo then gather sizes, qualities and audio facts, and showVideoChooser lists the
 * results. Tabs go to shared preferences without incognito tabs, while onSaveInstanceState keeps
 * everything for onCreate to restore.
 */
package app.hedgehog.grabber.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import unnamed.ActionCallback;
import unnamed.MediaUtil;
import unnamed.MapUtils;
import unnamed.BookmarkEntry;
import unnamed.AdBlockToggleTask;
import unnamed.FeatureFlagSupplier;
import unnamed.BrowserTask3;
import unnamed.PageLoadTask;
import unnamed.DelayedHideTask;
import unnamed.DispatchTask2;
import unnamed.BrowserMenuTask;
import unnamed.BrowserTask2;
import unnamed.ValueProvider;
import unnamed.MediaInfoCallback;
import unnamed.PipelineFunction;
import unnamed.MediaLibrary;
import unnamed.WebViewScripts;
import unnamed.ProviderWrapper;
import unnamed.WebViewFeatures;
import unnamed.SynchronizedLazy;
import unnamed.Transformer;
import unnamed.BrowserError;
import unnamed.AppUtilsKt;
import unnamed.TextStreams;
import unnamed.TextCharsets;
import unnamed.StringUtils2;
import unnamed.StringUtils;
import unnamed.RegexPattern;
import unnamed.Helpers;
import unnamed.EmptySet;
import unnamed.EmptyList;
import unnamed.CollectionUtils;
import unnamed.ArrayUtils;
import unnamed.ActionDispatcher3;
import unnamed.ActionTarget;
import unnamed.ActionTask2;
import unnamed.ActivityAction2;
import unnamed.AddressBarController;
import unnamed.NavigationBar;
import unnamed.AppHeader;
import unnamed.Audio;
import unnamed.BackTarget;
import unnamed.BottomSheetDialog;
import unnamed.BrowserActionTask;
import unnamed.BrowserClickListener;
import unnamed.BrowserTab;
import unnamed.BrowserTab2;
import unnamed.BrowserTabs;
import unnamed.BrowserTask;
import unnamed.BrowserTouchListener;
import unnamed.BrowserUtils;
import unnamed.BrowserWebViewClient2;
import unnamed.ButtonVariant;
import unnamed.ByteUnit;
import unnamed.Choice;
import unnamed.ChoiceUtils;
import unnamed.ComparatorFunction;
import unnamed.DelayedTask;
import unnamed.DispatchingTask;
import unnamed.ErrorPage;
import unnamed.ForegroundBadge;
import unnamed.FormattedSize;
import unnamed.FullscreenState;
import unnamed.HedgehogGrabberHelper;
import unnamed.HlsPlaylist;
import unnamed.IncognitoDataManager;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.JsonArrayCallback;
import unnamed.KeyboardVisibilityListener;
import unnamed.Logger2;
import unnamed.LoginTypes;
import unnamed.MathUtils;
import unnamed.TimeCodes;
import unnamed.MediaFoundTask;
import unnamed.MediaParsingUtils;
import unnamed.MediaScanTask;
import unnamed.MediaUtils2;
import unnamed.MenuPopup;
import unnamed.LinkResolveTask;
import unnamed.MultiActionCallback;
import unnamed.NavItem;
import unnamed.PathUtils;
import unnamed.PixelCopyCallback;
import unnamed.Predicate2;
import unnamed.PrivateSaveToggle;
import unnamed.ProGate;
import unnamed.RedirectingHttp;
import unnamed.RefreshArrowDrawable;
import unnamed.PageVideoOption;
import unnamed.ResolverException;
import unnamed.ResolverHelpers;
import unnamed.ResolverUtils;
import unnamed.FormattedSize;
import unnamed.SortKeyComparator;
import unnamed.StartPageView;
import unnamed.PopupBanner;
import unnamed.StreamHolder;
import unnamed.TabChromeClient;
import unnamed.TaskRunnable2;
import unnamed.ThemeColor;
import unnamed.ThemeColors;
import unnamed.TopColorDrawable;
import unnamed.Track;
import unnamed.UrlUtils;
import unnamed.UrlUtils2;
import unnamed.HlsVariant;
import unnamed.VideoMetadata;
import unnamed.VideoMetadataProbe;
import unnamed.VideoSite;
import unnamed.VisitRecordTask;
import unnamed.VideoInfo;
import unnamed.DelegatingInvocationHandler;
import unnamed.Pair3;
import unnamed.RegexMatch;
import unnamed.IndexedValue;

/**
 * The layout is built in code in onCreate, so most view fields are set there. Several update
 * methods return early while their view field is still null.
 */
public final class BrowserActivity extends BaseActivity {
    /**
     * String resource ids of resolver messages that ask the user to sign in or get access. They
     * are kept as a set so that a ResolverException's message id can be tested with one contains
     * call.
     */
    public static final Set loginErrorIds = ArrayUtils.setOf(new Integer[]{R.string.vk_login_required, R.string.vk_donut_required,
            R.string.vk_donut_login_required, R.string.vk_access_required, R.string.vk_subscribe_required});
    /**
     * Resource ids of the free-limit, not-genuine and resolver-configuration messages, grouped for
     * a contains check in the same way as loginErrorIds.
     */
    public static final Set freeLimitIds = ArrayUtils.setOf(new Integer[]{R.string.free_limit_reached, R.string.free_not_genuine,
            R.string.resolver_config_unavailable});
    public static final long[] retryDelaysMs = {60L, 200L, 500L, 1000L};
    /**
     * Position of the selected tab in tabs. getCurrentTab indexes the list with it directly, so it
     * must be in range whenever that is called. closeTab parks it at -1 only until its own
     * selectTab call sets a real index.
     */
    public int currentTabIndex;
    /**
     * The open link popup, if any. showLinkMenu dismisses it before building the next one, and
     * onDestroy dismisses it too.
     */
    public MenuPopup linkMenu;
    /**
     * Translation applied to the one-pixel linkAnchor view by showLinkMenu, so the popup opens at
     * that point inside pages.
     */
    public float linkAnchorX;
    public float linkAnchorY;
    /**
     * Invisible 1×1 view added to pages in onCreate. It is moved to linkAnchorX/linkAnchorY and
     * serves as the anchor of the link popup.
     */
    public View linkAnchor;
    public boolean pendingUpdate;
    /**
     * Page URL to come back to after a login activity. onActivityResult reads it and clears it
     * before it looks at the result code.
     */
    public String pendingUrl;
    public LinearLayout root;
    public AddressBarController addressBar;
    public AppHeader appHeader;
    public FrameLayout pages;
    /**
     * Wraps the found-videos pill. Its active flag marks a running search, during which
     * updateFoundButton stores the label in content instead of writing it to the view.
     */
    public StreamHolder foundButton;
    public TextView supportButton;
    public ProgressBar loadingBar;
    /**
     * Horizontal row below the pages that holds the found-videos pill and the support button. Its
     * visibility is set in updateFoundRow.
     */
    public LinearLayout foundRow;
    /**
     * Round floating badge shown instead of foundRow when the controls are allowed but the row is
     * collapsed; see updateFoundRow.
     */
    public TextView foundBadge;
    /**
     * Banner for blocked pop-ups. showPopupBlocked fills and shows it, and selectTab hides it on
     * each tab switch.
     */
    public PopupBanner popups;
    /**
     * Set when updateFoundButton sees videos and cleared when it sees none, unless foundSuppressed
     * is set. While it is true, updateFoundRow keeps the row expanded.
     */
    public boolean foundShown;
    /**
     * While true, a zero count in updateFoundButton leaves foundShown as it is. A positive count
     * clears this flag again.
     */
    public boolean foundSuppressed;
    /**
     * The start page, error page and bottom navigation are replaced by applyTheme when the palette
     * changes. Code must therefore read these fields again rather than hold on to the old views.
     */
    public StartPageView startPage;
    public ErrorPage errorPage;
    public NavigationBar navigation;
    /**
     * Desktop-site mode, read from the browser_settings preferences in onCreate. applyUserAgent
     * rewrites the user agent and the viewport settings from it.
     */
    public boolean desktopMode;
    public volatile String userAgentOverride;
    /**
     * Tracks a fullscreen custom view. customView is non-null while one is shown, and handleBack,
     * selectTab and onDestroy call exit to leave it.
     */
    public final FullscreenState backHandler = new FullscreenState(this);
    /**
     * Delayed task of kind 0. updateFoundButton removes any pending post of it from foundRow as
     * soon as the video count is positive.
     */
    public final DelayedTask hideFoundRunnable = new DelayedTask(this, 0);
    /**
     * Dark flag of the palette the views were last built with. applyTheme rebuilds themed views
     * only when ThemeColors reports a different value. onCreate sets it from the palette once the
     * layout exists.
     */
    public boolean darkTheme = true;
    /**
     * Shared by every NavigationBar this activity builds, including those rebuilt by applyTheme.
     * onStop calls stop on it.
     */
    public final RefreshArrowDrawable navigationState = new RefreshArrowDrawable();
    /**
     * Added to the DownloadService listeners in onStart and removed in onStop, so it is attached
     * only while the activity is started.
     */
    public final Predicate2 serviceListener = new Predicate2(this, 4);
    /**
     * The built-in user agent of the first WebView created. applyUserAgent derives the desktop
     * string from it, so ensureWebView fills it before calling applyUserAgent.
     */
    public String defaultUserAgent = "";
    /**
     * Last user agent actually applied to a WebView. It is written on the UI thread by
     * applyUserAgent and is volatile so that a read from another thread sees the latest write.
     */
    public volatile String currentUserAgent = "Mozilla/5.0 (Android) HedgehogGrabber/1.0";
    /**
     * Every open tab as a BrowserTab2, in display order. Incognito tabs are mixed in and told
     * apart by their incognito flag.
     */
    public final ArrayList tabs = new ArrayList<>();
    /**
     * Runs background work such as frame resolving, media scans and page loads on at most four
     * threads. onDestroy interrupts it with shutdownNow.
     */
    public final ExecutorService workerPool = Executors.newFixedThreadPool(4);
    /**
     * A single thread, so file and history writes run one at a time in the order they were
     * submitted. onDestroy uses shutdown, which lets tasks already queued finish.
     */
    public final ExecutorService fileExecutor = Executors.newSingleThreadExecutor();
    /**
     * Lazily built ProGate. showVideoChooser asks it whether the user is pro before it locks
     * choices.
     */
    public final SynchronizedLazy premiumLazy;

    /**
     * The initializer is a BrowserActionTask of kind 7 bound to this activity. It is only wrapped
     * here, and showVideoChooser is the shown caller of getValue.
     */
    public BrowserActivity() {
        BrowserActionTask initializer = new BrowserActionTask(this, 7);
        premiumLazy = new SynchronizedLazy(initializer);
    }

    /**
     * Bit 2 of mask keeps the tab out of incognito, and bit 4 drops the opener. For example,
     * handleIntentUrl passes 6, which sets both bits: the result is a normal tab with no opener,
     * so Back on it does not return to another tab.
     */
    public static void openTab(BrowserActivity activity, String url, BrowserTab2 opener, int mask) {
        activity.addTab(url, (mask & 2) == 0, (mask & 4) != 0 ? null : opener);
    }

    /**
     * Finds the first '&'-separated query part that starts with type= and returns its value in
     * lower case. For ?id=5&type=Video the result is video. It returns null when the URI has no
     * raw query or no such part. getVideoUrls skips audio results, and directChoice treats video
     * as a video-only stream.
     */
    public static String getMediaType(URI uri) {
        String rawQuery = uri.getRawQuery();
        if (rawQuery != null) {
            Iterator iterator = StringUtils.split(rawQuery, new char[]{'&'}, 6).iterator();
            Object part;
            do {
                if (!iterator.hasNext()) {
                    part = null;
                    break;
                }
                part = iterator.next();
            } while (!StringUtils2.startsWith((String) part, "type=", true));
            String typeParam = (String) part;
            if (typeParam != null) {
                return StringUtils.substringAfter(typeParam, '=', typeParam).toLowerCase(Locale.ROOT);
            }
            return null;
        }
        return null;
    }

    /**
     * Puts the replacement at the same child index, with the old view's layout params and
     * visibility, so applyTheme can swap in rebuilt views without changing the layout. A view
     * without a ViewGroup parent is left alone.
     */
    public static void replaceView(View view, View replacement) {
        ViewParent parent = view.getParent();
        ViewGroup group;
        if (parent instanceof ViewGroup) {
            group = (ViewGroup) parent;
        } else {
            group = null;
        }
        if (group == null) {
            return;
        }
        int indexOfChild = group.indexOfChild(view);
        replacement.setVisibility(view.getVisibility());
        group.removeViewAt(indexOfChild);
        group.addView(replacement, indexOfChild, view.getLayoutParams());
    }

    /**
     * Pads the view by the system window insets, which keeps the content clear of the status and
     * navigation bars; getContentBounds reads this padding back. On API 30 and later it also hides
     * the bottom navigation while the keyboard inset is positive. Older versions rely on the
     * KeyboardVisibilityListener set up in onCreate.
     */
    public static void applyInsets(BrowserActivity activity, View view, WindowInsets insets) {
        int systemWindowInsetTop = insets.getSystemWindowInsetTop();
        int systemWindowInsetBottom = insets.getSystemWindowInsetBottom();
        view.setPadding(0, systemWindowInsetTop, 0, systemWindowInsetBottom);
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setNavigationVisible(insets.getInsets(WindowInsets.Type.ime()).bottom > 0);
        }
    }

    public static final void showPopupBlocked(BrowserActivity activity, BrowserTab2 tab, String url) {
        tab.counter++;
        if (tab == activity.getCurrentTab()) {
            PopupBanner popups = activity.popups;
            int count = tab.counter;
            Runnable hideTask = popups.hideTask;
            Context context = popups.activity;
            View container = popups.container;
            popups.url = url;
            popups.messageView
                    .setText(count > 1 ? context.getString(R.string.popups_blocked, Integer.valueOf(count))
                    : context.getString(R.string.popup_blocked));
            TextView hostView = popups.hostView;
            String host;
            try {
                host = new URI(url).getHost();
            } catch (Throwable e) {
                host = null;
            }
            hostView.setText(host != null ? StringUtils.removePrefix(host, "www.") : url);
            // Visibility 0 is VISIBLE. A banner already on screen has its running animation
            // cancelled, so the new pop starts cleanly from 0.96 scale.
            if (container.getVisibility() == 0) {
                container.animate().cancel();
            }
            container.setScaleX(0.96F);
            container.setScaleY(0.96F);
            container.animate().scaleX(1.0F).scaleY(1.0F).setDuration(160L).start();
            container.setVisibility(0);
            // Posting the hide task again restarts the 8000 ms countdown each time another pop-up
            // is blocked.
            container.removeCallbacks(hideTask);
            container.postDelayed(hideTask, 8000L);
        }
    }

    /**
     * Records the load result on the tab, whichever tab it is. The loading bar, error page and
     * found row show the current tab's state, so they are updated only for that tab.
     */
    public static final void onPageFinished(BrowserActivity activity, BrowserTab2 tab, BrowserError error) {
        tab.error = error;
        tab.loading = false;
        if (tab == activity.getCurrentTab()) {
            activity.loadingBar.setVisibility(8);
            activity.refreshErrorPage();
            activity.updateFoundRow();
        }
    }

    /**
     * The area of root inside its top and bottom padding, which applyInsets sets to the system
     * bars. For example, a 1080×2400 root with 80 top and 120 bottom padding gives Rect(0, 80,
     * 1080, 2280).
     */
    public static final Rect getContentBounds(BrowserActivity activity) {
        int paddingTop = activity.root.getPaddingTop();
        int width = activity.root.getWidth();
        int height = activity.root.getHeight();
        int bottom = height - activity.root.getPaddingBottom();
        return new Rect(0, paddingTop, width, bottom);
    }

    /**
     * Records a history visit rather than media. Incognito tabs and URLs that are not http or
     * https are skipped. A blank title, or one equal to the URL, is stored as an empty string. The
     * write runs on fileExecutor, so visits are recorded in order and off the UI thread.
     */
    public static final void detectMedia(BrowserActivity activity, BrowserTab2 tab, String url, String title) {
        if (!tab.incognito && url != null) {
            String pageUrl;
            if (!StringUtils2.startsWith(url, "http://", false) && !StringUtils2.startsWith(url, "https://", false)) {
                pageUrl = null;
            } else {
                pageUrl = url;
            }
            if (pageUrl != null) {
                if (title == null || StringUtils.isBlank(title) || title.equals(pageUrl)) {
                    title = null;
                }
                String visitTitle = title == null ? "" : title;
                long currentTimeMillis = System.currentTimeMillis();
                activity.fileExecutor.execute(new VisitRecordTask(activity, pageUrl, visitTitle, currentTimeMillis));
            }
        }
    }

    /**
     * Estimates a track's size in bytes. Cookies are sent only when the first segment, or the
     * initialization URI, is on the page's host. With no initialization URI, the Content-Length
     * found for the last segment is returned as is. Otherwise, or when that lookup gives nothing,
     * the result is duration × bandwidth / 8: 120 s at 2,000,000 bit/s gives 30,000,000. It
     * returns null when neither works or the bandwidth is not positive.
     */
    public static final Long estimateSize(String url, Long duration, BrowserActivity activity, String userAgent,
            String cookies, Track track) throws URISyntaxException {
        URI initialization = track.initialization;
        List segments = track.segments;
        URI first = initialization == null ? (URI) CollectionUtils.first(segments) : initialization;
        long bandwidth = track.bandwidth;
        boolean sameHost = StringUtils2.isSameHost(first.getHost(), new URI(url).getHost());
        URI last = (URI) CollectionUtils.lastOrNull(segments);
        Long estimate = null;
        // Tracks with an initialization URI skip the last-segment lookup.
        if (last == null || track.initialization != null) {
            last = null;
        }
        if (last != null) {
            Long lastLength;
            try {
                // An empty cookie string keeps page cookies from being sent to another host.
                lastLength = activity.fetchContentLength(last.toString(), userAgent, !sameHost ? "" : cookies);
            } catch (Throwable e) {
                lastLength = null;
            }
            if (lastLength != null) {
                return lastLength;
            }
        }
        if (duration != null) {
            if (bandwidth <= 0L) {
                duration = null;
            }
            if (duration != null) {
                estimate = duration.longValue() * bandwidth / 8;
            }
        }
        return estimate;
    }

    /**
     * Probes metadata only for variants that lack a resolution and whose playlist was fetched. The
     * returned list lines up index for index with variants and holds null at every other index.
     * For example, three variants where only index 1 qualifies give [null, metadata, null]. The
     * work runs on a private pool that the finally block shuts down.
     */
    public static ArrayList fetchSizes(List variants, ArrayList variantPlaylists, String url, String userAgent,
            String cookies) {
        Iterable indices = MathUtils.until(0, variants.size());
        ArrayList pending = new ArrayList<>();
        Iterator iterator = indices.iterator();
        while (iterator.hasNext()) {
            Object index = iterator.next();
            int position = ((Number) index).intValue();
            if (StringUtils.isBlank(((HlsVariant) variants.get(position)).resolution) && variantPlaylists.get(position) != null) {
                pending.add(index);
            }
        }
        // When nothing needs probing, a list of nulls of the same size keeps the index alignment
        // that fetchVideoList relies on.
        if (pending.isEmpty()) {
            ArrayList empty = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(variants));
            for (Object variant : variants) {
                empty.add(null);
            }
            return empty;
        }
        int size = pending.size();
        // The pool size is the number of probes, capped at four.
        ExecutorService service = Executors.newFixedThreadPool(size > 4 ? 4 : size);
        ArrayList results;
        try {
            int capacity = MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(pending));
            LinkedHashMap futures = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Object index : pending) {
                int position = ((Number) index).intValue();
                futures.put(index, service.submit(new LinkResolveTask(variantPlaylists, position, url, cookies, userAgent)));
            }
            Iterable allIndices = MathUtils.until(0, variants.size());
            results = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(allIndices));
            Iterator indexIterator = allIndices.iterator();
            while (indexIterator.hasNext()) {
                // An index with no submitted task yields null.
                Future future = (Future) futures.get(indexIterator.next());
                VideoMetadata metadata;
                if (future != null) {
                    try {
                        // Each future gets up to 12 seconds, counted from when its own get starts,
                        // so several slow probes can take longer than 12 seconds in total. A
                        // timeout and a failed task both become null.
                        metadata = (VideoMetadata) future.get(12L, TimeUnit.SECONDS);
                    } catch (Throwable e) {
                        metadata = null;
                    }
                } else {
                    metadata = null;
                }
                results.add(metadata);
            }
        } finally {
            // shutdownNow interrupts probes that are still running, for example after a timeout,
            // so they do not outlive the call.
            service.shutdownNow();
        }
        return results;
    }

    /**
     * Keeps the scroll position of the current back/forward index in tab.history, keyed by that
     * index. A scroll of 0 removes the entry instead of storing it. loadUrl calls this with
     * truncate true before a new navigation, and handleBack calls it with false before going back.
     * truncate also clears tab.resolved.
     */
    public static void saveTabHistory(BrowserTab2 tab, WebView view, boolean truncate) {
        // copyBackForwardList returns a snapshot, so the index read below belongs to the same list
        // as the item read here.
        WebBackForwardList list = view.copyBackForwardList();
        WebHistoryItem currentItem = list.getCurrentItem();
        if (currentItem != null) {
            String url = currentItem.getUrl();
            if (url != null) {
                int currentIndex = list.getCurrentIndex();
                int scrollY = view.getScrollY();
                LinkedHashMap entries = tab.history.entries;
                if (truncate) {
                    // Entries past the current one belong to a forward history that is being replaced.
                    Iterator iterator = entries.keySet().iterator();
                    while (iterator.hasNext()) {
                        if (((Integer) iterator.next()).intValue() > currentIndex) {
                            iterator.remove();
                        }
                    }
                }
                if (scrollY > 0) {
                    entries.put(Integer.valueOf(currentIndex), new Pair3(url, Integer.valueOf(scrollY)));
                } else {
                    entries.remove(Integer.valueOf(currentIndex));
                }
                if (truncate) {
                    tab.resolved = false;
                }
            }
        }
    }

    /**
     * Finds a quality such as 720: a 3- or 4-digit number followed by p, where the p is not
     * followed by a letter a–z. The path is tried first, then the raw query's quality= parameter.
     * For example, /hls/1080p/index.m3u8 gives 1080, /clip_480p.mp4 gives 480, /720pro/ gives
     * nothing from the path, and ?quality=360 gives 360. It returns null when neither matches.
     */
    public static String parseQuality(URI uri) {
        Pattern pattern = Pattern.compile("(\\d{3,4})p(?![a-z])", 66);
        String path = uri.getPath();
        String query = "";
        // The whole path is searched: the quality is often a folder name.
        String normalizedPath = path == null ? "" : path;
        Matcher matcher = pattern.matcher(normalizedPath);
        RegexMatch match = RegexPattern.find(matcher, 0, normalizedPath);
        if (match != null) {
            String quality = (String) match.groupValues().get(1);
            if (quality != null) {
                return quality;
            }
        }
        Pattern qualityPattern = Pattern.compile("quality=(\\d{3,4})", 66);
        String rawQuery = uri.getRawQuery();
        if (rawQuery != null) {
            query = rawQuery;
        }
        Matcher queryMatcher = qualityPattern.matcher(query);
        RegexMatch queryMatch = RegexPattern.find(queryMatcher, 0, query);
        if (queryMatch != null) {
            return (String) queryMatch.groupValues().get(1);
        }
        return null;
    }

    /**
     * Builds the error page with retry and goBack as its two actions. applyTheme calls this again
     * to get a page in the new colours.
     */
    public final ErrorPage createErrorPage() {
        return new ErrorPage(this, new ActivityAction2(0, this, BrowserActivity.class, "retry", "retry()V", 0, 0, 0),
                new ActivityAction2(0, this, BrowserActivity.class, "goBack", "goBack()V", 0, 0, 1));
    }

    /**
     * Builds a secondary-style pill that starts hidden; updateFoundButton decides when it shows.
     * applyTheme replaces it with a fresh one after a palette change.
     */
    public final TextView createSupportButton() {
        String string = getString(R.string.support_short);
        TextView view = ThemeColors.createPill(this, string, ButtonVariant.SECONDARY);
        view.setVisibility(8);
        view.setOnClickListener(new BrowserClickListener(this, 2));
        return view;
    }

    /**
     * Appends a tab and makes it current before loading the URL, so loadUrl sees it as the current
     * tab and updates the chrome. The opener's tabId is stored in the duration field. handleBack
     * reads that field to return to the opener, and onSaveInstanceState saves it as well.
     */
    public final void addTab(String url, boolean incognito, BrowserTab2 opener) {
        BrowserTab2 tab = new BrowserTab2(nextTabId(), "", "", incognito);
        tab.duration = opener != null ? Long.valueOf(opener.tabId) : null;
        ArrayList tabs = this.tabs;
        tabs.add(tab);
        selectTab(tabs.size() - 1);
        if (url != null) {
            loadUrl(tab, url);
        }
    }

    /**
     * Returns the current time in milliseconds or one more than the largest existing tab id,
     * whichever is larger. Ids therefore stay unique even for two tabs made in the same
     * millisecond or after the clock moves back. For example, at time 5000 with a tab already
     * holding 5000, the new id is 5001. The id also names the tab's preview file.
     */
    public final long nextTabId() {
        long currentTimeMillis = System.currentTimeMillis();
        Iterator iterator = tabs.iterator();
        Long maxId;
        if (!iterator.hasNext()) {
            maxId = null;
        } else {
            maxId = ((BrowserTab2) iterator.next()).tabId;
            while (iterator.hasNext()) {
                Long id = ((BrowserTab2) iterator.next()).tabId;
                if (maxId.compareTo(id) < 0) {
                    maxId = id;
                }
            }
        }
        return Math.max(currentTimeMillis, (maxId != null ? maxId.longValue() : 0L) + 1L);
    }

    /**
     * Reports a URL seen in a tab as a video candidate. The URL must be http or https and must not
     * be rejected by MediaUtil.shouldIgnoreUrl. Unless force is true, it must also end in .m3u8 or
     * .mpd or have a media-like last path segment. An accepted URL goes to a MediaFoundTask
     * through runOnUiThread, so this method can be called from any thread.
     */
    public final void onMediaDetected(BrowserTab2 tab, String url, boolean force, String referer) {
        String normalizedPath;
        try {
            // An unparsable URL gives an empty last segment, so it can pass only through force or
            // the playlist suffixes.
            String path = new URI(url).getPath();
            normalizedPath = PathUtils.lastSegment(path == null ? "" : path);
        } catch (Throwable e) {
            normalizedPath = "";
        }
        // && binds tighter than ||, so the first group is the type test, and the other two reject
        // wrong schemes and ignored URLs even when force is set.
        if (!force && !StringUtils2.endsWith(url, ".m3u8", true) && !StringUtils2.endsWith(url, ".mpd", true) && !PathUtils.isMediaPath(normalizedPath)
                || !StringUtils2.startsWith(url, "https://", false) && !StringUtils2.startsWith(url, "http://", false)
                || MediaUtil.shouldIgnoreUrl(this, url)) {
            return;
        }
        runOnUiThread(new MediaFoundTask(referer, tab, url, this, normalizedPath));
    }

    /**
     * Opens the url extra of an intent. The extra is removed first, so a later look at the same
     * intent does not open it again. A blank current tab that has never loaded anything takes the
     * URL; otherwise a new tab opens with mask 6, which is non-incognito with no opener. When
     * resolveInput returns null, nothing opens.
     */
    public final void handleIntentUrl(Intent intent) {
        if (intent != null) {
            String stringExtra = intent.getStringExtra("url");
            if (stringExtra != null) {
                if (StringUtils.isBlank(stringExtra)) {
                    stringExtra = null;
                }
                if (stringExtra != null) {
                    intent.removeExtra("url");
                    String resolved = UrlUtils2.resolveInput(stringExtra, BrowserUtils.getSearchEngine(this));
                    if (resolved != null) {
                        if (StringUtils.isBlank(getCurrentTab().url)) {
                            WebView webView = getCurrentTab().webView;
                            if ((webView != null ? webView.getUrl() : null) == null) {
                                loadUrl(getCurrentTab(), resolved);
                                return;
                            }
                        }
                        openTab(this, resolved, null, 6);
                    }
                }
            }
        }
    }

    /**
     * Returns the tab's WebView, creating and configuring it on first use and attaching it hidden
     * to pages. For incognito tabs the incognito profile is set before any other use of the view.
     * With load true, saved state is restored or, failing that, the tab URL is loaded. loadUrl
     * passes false because it loads its own URL right after.
     */
    public final WebView ensureWebView(BrowserTab2 tab, boolean load) {
        WebView existing = tab.webView;
        boolean incognito = tab.incognito;
        if (existing == null) {
            WebView view = new WebView(this);
            if (incognito) {
                IncognitoDataManager.useIncognitoProfile(view);
            }
            view.setBackgroundColor(ThemeColors.backgroundColor());
            // Visibility 8 is GONE. The view stays hidden until updateChrome shows it for a
            // current tab with a non-blank URL.
            view.setVisibility(8);
            WebSettings settings = view.getSettings();
            settings.setJavaScriptEnabled(true);
            view.getSettings().setDomStorageEnabled(true);
            view.getSettings().setAllowFileAccess(false);
            view.getSettings().setAllowContentAccess(false);
            view.getSettings().setSupportMultipleWindows(true);
            view.getSettings().setMixedContentMode(1);
            // The first WebView's built-in user agent becomes the base for every later
            // applyUserAgent call, including the desktop rewrite.
            if (defaultUserAgent.length() == 0) {
                defaultUserAgent = view.getSettings().getUserAgentString();
            }
            applyUserAgent(view.getSettings());
            // Autofill follows the browser_save_passwords setting and is off for incognito tabs.
            // onResume recomputes this for existing views.
            view.setImportantForAutofill(getSharedPreferences("hedgehog_settings", 0)
                    .getBoolean("browser_save_passwords", false) && !incognito ? 1 : 8);
            // Each tab has its own cookies object, and third-party cookies are refused for this
            // view.
            tab.cookies.setAcceptThirdPartyCookies(view, false);
            view.setOnTouchListener(new BrowserTouchListener(tab, this));
            view.setOnLongClickListener(new ItemLongClickListener(this, tab, 0));
            view.setWebChromeClient(new TabChromeClient(tab, this));
            view.setWebViewClient(new BrowserWebViewClient2(tab, this));
            // The listener and the script are installed only when both WebView features are
            // available. Without them, videos still come from scanPageVideos and request
            // interception.
            if (WebViewFeatures.isFeatureSupported("WEB_MESSAGE_LISTENER")
                    && WebViewFeatures.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
                // The * origin lets pages of any origin post to the hhVideo listener.
                Set origins = Collections.singleton("*");
                ActionTask2 handler = new ActionTask2(this, tab, 0);
                if (!WebViewFeatures.WEB_MESSAGE_LISTENER.isSupported()) {
                    throw WebViewFeatures.unsupported();
                }
                ProviderWrapper provider = WebViewScripts.wrapWebView(view);
                String[] allowedOrigins = (String[]) origins.toArray(new String[0]);
                WebViewProviderBoundaryInterface boundary = provider.boundary;
                MediaLibrary listener = new MediaLibrary(handler);
                // The name hhVideo must match the global that the document-start script checks
                // with typeof hhVideo.
                boundary.addWebMessageListener("hhVideo", allowedOrigins, new DelegatingInvocationHandler(listener));
                // Reports played videos and JW Player playlists to the "hhVideo" listener.
                WebViewScripts.addDocumentStartScript(view,
                        "(function(){if(window.__hhVideo||typeof hhVideo==='undefined')return;window.__hhVideo=1;function send(e){var v=e.target;if(!v||v.tagName!=='VIDEO')return;try{hhVideo.postMessage(JSON.stringify({url:v.currentSrc||v.src||'',duration:isFinite(v.duration)?v.duration:0,height:v.videoHeight||0,width:v.videoWidth||0}))}catch(x){}}['play','loadedmetadata'].forEach(function(t){document.addEventListener(t,send,true)});function jw(){try{var p=window.jwplayer&&jwplayer().getPlaylist&&jwplayer().getPlaylist();if(!p||!p.length)return false;p.forEach(function(i){(i.sources||[{file:i.file}]).forEach(function(s){if(s&&s.file)hhVideo.postMessage(JSON.stringify({url:new URL(s.file,location.href).href,page:location.href,duration:+i.duration||0,declared:1}))})});return true}catch(x){return false}}var n=0,t=setInterval(function(){if(jw()||++n>20)clearInterval(t)},1000)})();",
                        Collections.singleton("*"));
            }
            tab.webView = view;
            pages.addView(view, new FrameLayout.LayoutParams(-1, -1));
            // The saved state is consumed here, and from now on the live WebView holds the tab's
            // state. selectTab stores a fresh bundle if it later evicts the view.
            Bundle savedState = tab.savedState;
            tab.savedState = null;
            // tab.resolved becomes true only for a load that attempts a restore; every other path
            // leaves it false.
            tab.resolved = load && savedState != null;
            // restoreState returns null when it fails. In that case, or when nothing was saved, a
            // non-blank URL is loaded fresh and the loading bar starts.
            if (load && (savedState == null || view.restoreState(savedState) == null) && !StringUtils.isBlank(tab.url)) {
                startLoading(tab);
                view.loadUrl(tab.url);
            }
            return view;
        }
        return existing;
    }

    /**
     * Downloads a text document and parses it as an HLS playlist, with relative URIs resolved
     * against url. Any status outside 200–299 becomes a ResolverException that carries the code.
     * The connection is disconnected in every case, and sneakyThrow passes any exception on
     * unchanged, checked ones included.
     */
    public final HlsPlaylist fetchDocument(String url, String userAgent, String cookies)
            throws IOException, URISyntaxException {
        try {
            HttpURLConnection connection = openConnection(url, userAgent, cookies, new PipelineFunction(9));
            try {
                int responseCode = connection.getResponseCode();
                if (200 > responseCode || responseCode >= 300) {
                    throw new ResolverException(R.string.error_http,
                            new Object[]{Integer.valueOf(connection.getResponseCode())}, null, null, 12);
                }
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, TextCharsets.UTF_8), 8192);
                String text;
                try {
                    text = TextStreams.readText(reader);
                } catch (Throwable e) {
                    // On a read failure the reader is closed with the read error kept as the
                    // primary one, and that error is then rethrown.
                    BrowserUtils.closeWithCause(reader, e);
                    throw e;
                }
                reader.close();
                return MediaParsingUtils.parseHlsPlaylist(new URI(url), text);
            } finally {
                connection.disconnect();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Preview path inside the cache directory: tab_previews/<tabId>.jpg. onCreate builds the same
     * <tabId>.jpg names for the previews it keeps, and closeTab deletes the file when its tab
     * goes.
     */
    public final File getPreviewFile(BrowserTab2 tab) {
        return new File(getCacheDir(), "tab_previews/" + tab.tabId + ".jpg");
    }

    /**
     * Does nothing when the current tab has no WebView or has not loaded a URL yet. Otherwise it
     * restarts the loading bar and reloads.
     */
    public final void reloadCurrent() {
        WebView webView = getCurrentTab().webView;
        if (webView == null || webView.getUrl() == null) {
            return;
        }
        startLoading(getCurrentTab());
        webView.reload();
    }

    /**
     * Starts looking for videos that a page hides in frames or behind a site resolver. For a URL
     * that ResolverUtils does not know, a script collects the page's iframe src values and hands
     * them, with the page title, to a BrowserTask; without a WebView that task gets null at once.
     * A known site that resolves pages is handled on workerPool, and one that does not is ignored.
     */
    public final void scanFrames(BrowserTab2 tab, String url) {
        VideoSite site = ResolverUtils.findEntryByUrl(url);
        if (site == null) {
            WebView webView = tab.webView;
            String title;
            // A missing or blank title is passed on as null.
            if (webView == null || (title = webView.getTitle()) == null || StringUtils.isBlank(title)) {
                title = null;
            }
            BrowserTask onFrames = new BrowserTask(this, tab, url, title);
            WebView frameSource = tab.webView;
            if (frameSource == null) {
                onFrames.transform(null);
                return;
            }
            frameSource.evaluateJavascript("Array.from(document.querySelectorAll('iframe')).map(function(f){return f.src})",
                    new JsonArrayCallback(this, onFrames));
            return;
        }
        if (!site.getResolvesPage()) {
            return;
        }
        DispatchingTask task = new DispatchingTask(site, url, tab, 1);
        TaskRunnable2 runnable = new TaskRunnable2((Object) this, (Object) task, (Object) url, (Object) tab, 0);
        workerPool.execute(runnable);
    }

    /**
     * Writes the tab list to the browser_data preferences without incognito tabs; nothing is
     * written while tabs is empty. If the selected tab is incognito, the selection moves to the
     * nearest earlier non-incognito tab, or else to the first later one. For example, [A, B
     * incognito, C] with B selected stores [A, C] with A selected, and [B incognito, C] stores [C]
     * with C selected. If every tab is incognito, BrowserTabs.EMPTY is written.
     */
    public final void saveTabs() {
        if (tabs.isEmpty()) {
            return;
        }
        HedgehogGrabberHelper lock = HedgehogGrabberHelper.INSTANCE;
        BrowserTabs state = buildTabState();
        ArrayList tabs = this.tabs;
        ArrayList incognitoTabs = new ArrayList<>();
        for (Object tab : tabs) {
            if (((BrowserTab2) tab).incognito) {
                incognitoTabs.add(tab);
            }
        }
        ArrayList incognitoIds = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(incognitoTabs));
        for (BrowserTab2 tab : (ArrayList<BrowserTab2>) incognitoTabs) {
            incognitoIds.add(Long.valueOf(tab.tabId));
        }
        // Incognito tabs are never persisted.
        Set incognitoIdSet = CollectionUtils.toSet(incognitoIds);
        int selected = state.current;
        Object items = state.tabs;
        ArrayList kept = new ArrayList<>();
        Iterator iterator = ((Iterable) items).iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (!incognitoIdSet.contains(((BrowserTab) item).id)) {
                kept.add(item);
            }
        }
        BrowserTabs persisted;
        if (kept.isEmpty()) {
            persisted = BrowserTabs.EMPTY;
        } else {
            // A selection out of range falls back to index 0 of kept.
            BrowserTab selectedTab = (BrowserTab) CollectionUtils.getOrNull(selected, (List) items);
            int index;
            if (selectedTab == null) {
                index = 0;
            } else if (incognitoIdSet.contains(selectedTab.id)) {
                List before = CollectionUtils.take((Iterable) items, selected);
                ListIterator previousIterator = before.listIterator(before.size());
                Object previous;
                do {
                    if (!previousIterator.hasPrevious()) {
                        previous = null;
                        break;
                    }
                    previous = previousIterator.previous();
                } while (incognitoIdSet.contains(((BrowserTab) previous).id));
                BrowserTab previousTab = (BrowserTab) previous;
                if (previousTab != null) {
                    index = kept.indexOf(previousTab);
                } else {
                    // This search always succeeds. kept is not empty and no kept tab lies before
                    // the selected one, so one lies after it, and the exception below is not
                    // reached.
                    Iterator after = CollectionUtils.drop(selected, (List) items).iterator();
                    Object next;
                    do {
                        if (!after.hasNext()) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        next = after.next();
                    } while (incognitoIdSet.contains(((BrowserTab) next).id));
                    index = kept.indexOf(next);
                }
            } else {
                index = kept.indexOf(selectedTab);
            }
            persisted = new BrowserTabs(kept, index);
        }
        // The same lock guards the read in onCreate, so that read and this write of the preference
        // do not overlap.
        synchronized (lock) {
            getSharedPreferences("browser_data", 0).edit()
                    .putString("tabs", HedgehogGrabberHelper.serializeTabs(persisted)).apply();
        }
    }

    /**
     * Asks the page for its video and source elements and hands the JSON result, with the tab, to
     * MediaInfoCallback, which reports back through callback. Each entry carries a url, the width
     * and height of the frame actually playing, a duration and a scrambled flag. Without a
     * WebView, callback is invoked at once if given, so the caller still gets an answer.
     */
    public final void scanPageVideos(BrowserTab2 tab, ValueProvider callback) {
        WebView webView = tab.webView;
        if (webView == null) {
            if (callback != null) {
                callback.getValue2();
            }
            return;
        }
        webView.evaluateJavascript("(function() {\n    const videos = Array.from(document.querySelectorAll('video,source')).map(x => {\n        const video = x.tagName === 'VIDEO' ? x : x.closest('video');\n        // The DL8 player's sources before it has fixed their links; see AstalaVrToken.\n        const dl8 = window.Dl8VideoElement && Dl8VideoElement.globalVideoElement;\n        const scrambled = x.parentElement && x.parentElement.tagName === 'DL8-VIDEO' && !(dl8 && dl8.executed);\n        // A video's sources share its length, but its frame is only the one it plays.\n        const url = x.currentSrc || x.src || '';\n        const frame = video && (x === video || video.currentSrc === url);\n        return {url: url, height: frame && video.videoHeight || 0,\n            width: frame && video.videoWidth || 0, scrambled: !!scrambled,\n            duration: video && isFinite(video.duration) ? video.duration : 0};\n    }).filter(x => x.url);\n    const post = document.querySelector('shreddit-post');\n    const player = post && post.querySelector('shreddit-player[src]');\n    if (player) videos.push({url: player.getAttribute('src'), height: 0, duration: 0});\n    return videos;\n})()",
                new MediaInfoCallback(this, callback, tab));
    }

    /**
     * Shows a bottom sheet that lists the given choices. Likely ads are found first, and the order
     * comes from a comparator built on that ad set. For non-pro users, only the positions that
     * ChoiceUtils.freeIndices picks among the enabled non-ad choices stay unlocked. A row is
     * clickable only when its choice is enabled, and its ItemClickListener receives the locked and
     * ad flags.
     */
    public final void showVideoChooser(List videos) {
        ArrayList durations = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(videos));
        Iterator iterator = videos.iterator();
        while (iterator.hasNext()) {
            durations.add(((Choice) iterator.next()).durationSeconds);
        }
        // The longest known duration. Choices without a duration are ignored here.
        Long longest = (Long) CollectionUtils.maxOrNull(CollectionUtils.filterNotNull(durations));
        Iterable adIndices;
        if (longest != null) {
            // A longest video under 60 seconds turns ad marking off completely.
            if (longest.longValue() < 60L) {
                longest = null;
            }
            if (longest != null) {
                long longestDuration = longest;
                // Short clips next to a much longer video are most likely ads.
                Iterable indexedDurations = CollectionUtils.withIndex(durations);
                ArrayList shortClips = new ArrayList<>();
                Iterator indexedIterator = indexedDurations.iterator();
                while (indexedIterator.hasNext()) {
                    Object item = indexedIterator.next();
                    Long duration = (Long) ((IndexedValue) item).value;
                    // A clip is marked as an ad when it is at most 60 seconds long and at most one
                    // fifth of the longest. For example, with a 600 s video a 30 s clip is marked
                    // (30 × 5 = 150 ≤ 600), but with a 90 s longest video it is not (150 > 90).
                    if (duration != null && duration <= 60L && duration * 5 <= longestDuration) {
                        shortClips.add(item);
                    }
                }
                ArrayList clipIndices = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(shortClips));
                for (IndexedValue clip : (ArrayList<IndexedValue>) shortClips) {
                    clipIndices.add(Integer.valueOf(clip.index));
                }
                adIndices = CollectionUtils.toSet(clipIndices);
            } else {
                adIndices = EmptySet.INSTANCE;
            }
        } else {
            adIndices = EmptySet.INSTANCE;
        }
        ArrayList ads = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(adIndices));
        for (Number index : (Iterable<Number>) adIndices) {
            ads.add((Choice) videos.get(index.intValue()));
        }
        Set adSet = CollectionUtils.toSet(ads);
        // The ad set feeds comparator kind 3, which kind 4 wraps to order the list.
        ComparatorFunction adOrder = new ComparatorFunction(adSet, 3);
        List sorted = CollectionUtils.sortedWith(videos, new ComparatorFunction(adOrder, 4));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(1);
        content.setPadding(dpToPx(16), 0, dpToPx(16), dpToPx(8));
        // The private-save toggle heads the sheet, and Predicate2 kind 11 handles its change.
        Predicate2 onToggle = new Predicate2(this, 11);
        PrivateSaveToggle toggle = new PrivateSaveToggle(this, onToggle);
        LinearLayout.LayoutParams params = toggle.createBottomParams();
        View toggleRow = toggle.rowLayout;
        toggleRow.setLayoutParams(params);
        content.addView(toggleRow);
        String title = getString(R.string.choose_video);
        BottomSheetDialog dialog = new BottomSheetDialog(this, title, content, null, null, null, null, 120);
        ViewGroup group = content;
        group.addView(HedgehogGrabberHelper.createLabel(this, 14, HedgehogGrabberHelper.infoLabelIds, null));
        // Pro status is read once per sheet, so the rows do not change if it changes while the
        // sheet is open.
        boolean pro = ((ProGate) premiumLazy.getValue()).isPro();
        Iterable indexedSorted = CollectionUtils.withIndex(sorted);
        ArrayList lockable = new ArrayList<>();
        Iterator sortedIterator = indexedSorted.iterator();
        while (sortedIterator.hasNext()) {
            Object item = sortedIterator.next();
            Object value = ((IndexedValue) item).value;
            // Only enabled non-ad choices take part in picking the free qualities, and their
            // positions in sorted are kept in IndexedValue.index.
            if (((Choice) value).enabled && !adSet.contains(value)) {
                lockable.add(item);
            }
        }
        ArrayList qualities = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(lockable));
        for (IndexedValue item : (ArrayList<IndexedValue>) lockable) {
            Choice choice = (Choice) item.value;
            qualities.add(new Pair3(choice.resolution, choice.width));
        }
        // freeIndices returns positions within lockable. These are mapped back to positions in
        // sorted, which the row loop counts in index.
        Iterable freePositions = ChoiceUtils.freeIndices(qualities);
        ArrayList freeIndices = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(freePositions));
        for (Number position : (Iterable<Number>) freePositions) {
            freeIndices.add(Integer.valueOf(((IndexedValue) lockable.get(position.intValue())).index));
        }
        Set freeSet = CollectionUtils.toSet(freeIndices);
        Iterator choices = sorted.iterator();
        int index = 0;
        while (choices.hasNext()) {
            Object item = choices.next();
            int nextIndex = index + 1;
            Choice choice = (Choice) item;
            boolean isAd = adSet.contains(choice);
            // Locked rows still get a click listener, and locked is passed to it. A disabled
            // choice is never locked, but its row is dimmed to 0.55 alpha and is not clickable.
            boolean locked = !pro && choice.enabled && !freeSet.contains(index);
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(1);
            row.setPadding(dpToPx(14), dpToPx(12), dpToPx(14), dpToPx(12));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ThemeColors.cardColor());
            drawable.setCornerRadius(dpToPx(10));
            drawable.setStroke(dpToPx(1), ThemeColors.palette().colorFor(ThemeColor.choiceBorder));
            row.setBackground(drawable);
            boolean enabled = choice.enabled;
            row.setAlpha(enabled ? 1.0F : 0.55F);
            row.setEnabled(enabled);
            if (enabled) {
                row.setOnClickListener(new ItemClickListener(locked, this, isAd, dialog, choice));
            }
            String quality = choice.resolution;
            String sizeText = choice.size;
            String duration = TimeCodes.formatDuration(choice.durationSeconds);
            if (duration == null) {
                duration = getString(R.string.value_unknown);
            }
            LinearLayout info = HedgehogGrabberHelper.buildQualityRow(this, new String[]{quality, sizeText, duration},
                    choice.width, null, 8);
            row.addView(info);
            // An ad gets an upper-case foreground badge and clipping to its outline. A locked ad
            // only has its info dimmed to 0.4 instead of getting the lock overlay.
            if (isAd) {
                if (locked) {
                    info.setAlpha(0.4F);
                }
                Context context = row.getContext();
                String marked = row.getContext().getString(R.string.ad_marked);
                String label = marked.toUpperCase(Locale.ROOT);
                int color = ThemeColors.palette().colorFor(ThemeColor.duration);
                row.setForeground(new ForegroundBadge(context, label, color));
                row.setClipToOutline(true);
            } else if (locked) {
                ChoiceUtils.applyLockOverlay(row, info);
            }
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            rowParams.bottomMargin = dpToPx(8);
            group.addView(row, rowParams);
            index = nextIndex;
        }
        dialog.show();
    }

    /**
     * Shows the current tab's error on the error page, or no error for a blank tab. While the
     * address editor is open, its view is brought to front again afterwards so it stays on top.
     */
    public final void refreshErrorPage() {
        BrowserTab2 tab = getCurrentTab();
        BrowserError error = tab.error;
        errorPage.show(StringUtils.isBlank(tab.url) ? null : error, true);
        AddressBarController bar = addressBar;
        if (bar.editing) {
            bar.addressView.bringToFront();
        }
    }

    /**
     * Switches colours to the palette chosen by ThemeColors.darkMode, which is set to the
     * incognito flag. When the palette's dark flag changes, the window, pages, found row, loading
     * bar and WebViews are recoloured, and the support button, start page, error page and
     * navigation are rebuilt through replaceView. The address bar is recoloured only when its
     * incognito flag differs. The start-page texts and the header colour are set on every call.
     */
    public final void applyTheme(boolean incognito) {
        // ThemeColors.darkMode is global state. onPause resets it to false, and onResume calls
        // this method again.
        ThemeColors.darkMode = incognito;
        boolean dark = ThemeColors.palette().dark;
        if (dark != this.darkTheme) {
            this.darkTheme = dark;
            getWindow().setNavigationBarColor(ThemeColors.navBarColor());
            pages.setBackgroundColor(ThemeColors.backgroundColor());
            foundRow.setBackgroundColor(ThemeColors.backgroundColor());
            loadingBar.setProgressTintList(ColorStateList.valueOf(ThemeColors.accentColor()));
            loadingBar.setProgressBackgroundTintList(
                    ColorStateList.valueOf(ThemeColors.palette().colorFor(ThemeColor.browserTrack)));
            for (BrowserTab2 tab : (ArrayList<BrowserTab2>) tabs) {
                WebView webView = tab.webView;
                if (webView != null) {
                    webView.setBackgroundColor(ThemeColors.backgroundColor());
                }
            }
            TextView newSupportButton = createSupportButton();
            replaceView(supportButton, newSupportButton);
            supportButton = newSupportButton;
            MenuPopup startMenu = startPage.pendingRefresh;
            if (startMenu != null) {
                startMenu.dismiss();
            }
            // The rebuilt start page gets the same menuBounds and Predicate2 kind 0 callbacks that
            // onCreate gives it.
            StartPageView newStartPage = new StartPageView(this,
                    new ActivityAction2(0, this, BrowserActivity.class, "menuBounds", "menuBounds()Landroid/graphics/Rect;", 0, 0, 2),
                    new Predicate2(this, 0));
            replaceView(startPage.rootScrollView, newStartPage.rootScrollView);
            startPage = newStartPage;
            ErrorPage newErrorPage = createErrorPage();
            replaceView(errorPage.root, newErrorPage.root);
            errorPage = newErrorPage;
            Predicate2 onNavigate = new Predicate2(this, 5);
            NavigationBar newNavigation = new NavigationBar(this, navigationState, onNavigate);
            newNavigation.setItem(NavItem.BROWSER);
            replaceView(navigation.container, newNavigation.container);
            navigation = newNavigation;
            // Tiles and the error page are refreshed on the new views, and the root background is
            // invalidated so TopColorDrawable redraws in the new colours.
            startPage.reloadTiles();
            refreshErrorPage();
            root.getBackground().invalidateSelf();
        }
        AddressBarController bar = addressBar;
        TextView countView = bar.countView;
        TextView addressText = bar.addressText;
        EditText input = bar.input;
        if (bar.incognito != incognito) {
            bar.incognito = incognito;
            bar.toolbarRow.setBackgroundColor(incognito ? ThemeColors.palette().colorFor(ThemeColor.incognito)
                    : ThemeColors.navBarColor());
            bar.addressView.setBackgroundColor(ThemeColors.backgroundColor());
            Drawable background = input.getBackground();
            GradientDrawable inputBackground;
            if (background instanceof GradientDrawable) {
                inputBackground = (GradientDrawable) background;
            } else {
                inputBackground = null;
            }
            if (inputBackground != null) {
                // The input's outline here and its fill further down are each set only when its
                // background is a GradientDrawable.
                inputBackground.setStroke(bar.dpToPx(2), ThemeColors.accentColor());
            }
            int textColor;
            if (incognito) {
                textColor = ThemeColors.palette().colorFor(ThemeColor.incognitoText);
            } else {
                textColor = ThemeColors.textColor();
            }
            int hintColor;
            if (incognito) {
                hintColor = ThemeColors.palette().colorFor(ThemeColor.incognitoMuted);
            } else {
                hintColor = ThemeColors.mutedTextColor();
            }
            int fieldColor;
            if (incognito) {
                fieldColor = ThemeColors.palette().colorFor(ThemeColor.incognitoField);
            } else {
                fieldColor = ThemeColors.cardColor();
            }
            bar.addressField.setBackground(ThemeColors.roundedBackground(bar.context, fieldColor, 23,
                    incognito ? fieldColor : ThemeColors.borderColor()));
            Drawable fieldBackground = input.getBackground();
            GradientDrawable inputFill;
            if (fieldBackground instanceof GradientDrawable) {
                inputFill = (GradientDrawable) fieldBackground;
            } else {
                inputFill = null;
            }
            if (inputFill != null) {
                inputFill.setColor(fieldColor);
            }
            addressText.setTextColor(textColor);
            addressText.setHintTextColor(hintColor);
            input.setTextColor(textColor);
            input.setHintTextColor(hintColor);
            Iterator icons = ArrayUtils.listOf(new ImageView[]{bar.actionIcon, bar.menuIcon}).iterator();
            while (icons.hasNext()) {
                ((ImageView) icons.next()).setImageTintList(ColorStateList.valueOf(textColor));
            }
            bar.searchIcon.setImageTintList(ColorStateList.valueOf(hintColor));
            countView.setTextColor(textColor);
            Drawable countBackground = countView.getBackground();
            GradientDrawable countOutline;
            if (countBackground instanceof GradientDrawable) {
                countOutline = (GradientDrawable) countBackground;
            } else {
                countOutline = null;
            }
            if (countOutline != null) {
                countOutline.setStroke(bar.dpToPx(2), textColor);
            }
            bar.refresh();
        }
        StartPageView start = startPage;
        start.incognitoIcon.setVisibility(incognito ? 0 : 8);
        start.greetingView.setText(incognito ? R.string.browser_incognito : R.string.browser_start_greeting);
        start.incognitoHintView.setVisibility(incognito ? 0 : 8);
        appHeader.container.setBackgroundColor(incognito ? ThemeColors.palette().colorFor(ThemeColor.incognito)
                : ThemeColors.headerColor());
        updateAppHeader();
    }

    /**
     * Pass true while the keyboard is shown: the navigation bar then becomes GONE (8), and
     * otherwise VISIBLE (0). Visibility is written only when it changes, and nothing happens
     * before navigation exists.
     */
    public final void setNavigationVisible(boolean keyboardVisible) {
        NavigationBar nav = this.navigation;
        if (nav != null) {
            int visibility;
            if (keyboardVisible) {
                visibility = 8;
            } else {
                visibility = 0;
            }
            if ((nav.container).getVisibility() != visibility) {
                (navigation.container).setVisibility(visibility);
            }
        }
    }

    public final void showLinkMenu(BrowserTab2 tab, String url) {
        MenuPopup menu = linkMenu;
        if (menu != null) {
            menu.dismiss();
        }
        linkAnchor.setTranslationX(linkAnchorX);
        linkAnchor.setTranslationY(linkAnchorY);
        View anchor = linkAnchor;
        ActivityAction2 bounds = new ActivityAction2(0, this, BrowserActivity.class, "menuBounds",
                "menuBounds()Landroid/graphics/Rect;", 0, 0, 7);
        MenuPopup popup = new MenuPopup(this, anchor, 280, bounds);
        popup.addHeader(StringUtils.removePrefix(StringUtils.removePrefix(url, "https://"), "http://"), false);
        if (!tab.incognito) {
            String string = getString(R.string.browser_link_new_tab);
            popup.addItem(R.drawable.ic_browser_tab_add, string, null, new BrowserTask2(this, url, tab, 0));
        }
        if (IncognitoDataManager.isSupported()) {
            String string = getString(R.string.browser_link_incognito_tab);
            popup.addItem(R.drawable.ic_browser_incognito, string, null, new BrowserTask2(this, url, tab, 1));
        }
        String copyLink = getString(R.string.history_copy_link);
        popup.addItem(R.drawable.ic_settings_link, copyLink, null, new BrowserMenuTask(this, url, 1));
        String share = getString(R.string.share_download);
        popup.addItem(R.drawable.ic_media_share, share, null, new BrowserMenuTask(this, url, 2));
        popup.show();
        linkMenu = popup;
    }

    /** The browser's main menu, opened from the address bar: ActionTarget kind 0 builds it. */
    public final void showMenu(View view) {
        new ActionTarget(1, this, BrowserActivity.class, "showMenu", "showMenu(Landroid/view/View;)V", 0, 0, 0).transform(view);
    }

    /**
     * Brings the views in line with the current tab's URL. A blank URL shows the start page and
     * hides the WebView, and a page URL does the reverse. Tiles reload only when the start page
     * was hidden before, and its pending menu is dismissed once a page shows. The address bar is
     * cleared or shown the URL, then applyTheme applies the tab's incognito colours.
     */
    public final void updateChrome() {
        boolean blank = StringUtils.isBlank(getCurrentTab().url);
        boolean startPageWasVisible = startPage.rootScrollView.getVisibility() == 0;
        startPage.rootScrollView.setVisibility(blank ? 0 : 8);
        View webView = getCurrentTab().webView;
        if (webView != null) {
            webView.setVisibility(blank ? 8 : 0);
        }
        updateFoundRow();
        refreshErrorPage();
        if (blank && !startPageWasVisible) {
            startPage.reloadTiles();
        }
        if (!blank) {
            MenuPopup startMenu = startPage.pendingRefresh;
            if (startMenu != null) {
                startMenu.dismiss();
            }
        }
        if (blank) {
            AddressBarController bar = addressBar;
            bar.currentUrl = "";
            bar.addressText.setText("");
            bar.addressField.setContentDescription(bar.context.getString(R.string.browser_address_hint));
            bar.refresh();
        } else {
            addressBar.showUrl(getCurrentTab().url);
        }
        applyTheme(getCurrentTab().incognito);
    }

    /**
     * Turns resolver results into Choice rows and opens the chooser. Every choice is enabled and
     * carries media.title in its page field. A missing height text becomes the unknown string, and
     * the size is formatted or shown as unknown. hasAudio true, false and null map to available,
     * missing and unverified.
     */
    public final void showResolvedVideos(VideoInfo media) {
        Iterable videos = media.options;
        ArrayList choices = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(videos));
        for (PageVideoOption video : (Iterable<PageVideoOption>) videos) {
            String url = video.url;
            String streamUrl = video.variantUrl;
            String quality = video.height;
            if (quality == null) {
                quality = getString(R.string.value_unknown);
            }
            Long size = video.sizeBytes;
            String sizeText = formatSize(size != null ? Double.valueOf(size.longValue()) : null);
            Boolean hasAudio = video.hasAudio;
            int audioText;
            if (Objects.equals(hasAudio, Boolean.TRUE)) {
                audioText = R.string.audio_available;
            } else if (Objects.equals(hasAudio, Boolean.FALSE)) {
                audioText = R.string.audio_missing;
            } else {
                audioText = R.string.audio_unverified;
            }
            String string = getString(audioText);
            String pageUrl = media.title;
            Long duration = video.durationSeconds;
            Integer height = video.width;
            Map headers = video.headers;
            String label = video.userAgent;
            choices.add(new Choice(url, streamUrl, quality, sizeText, size, string, true, pageUrl, duration, height,
                    headers, label, null, 12288));
        }
        showVideoChooser(choices);
    }

    /**
     * Makes the tab at index current, after closing fullscreen and the address editor. The
     * previous tab counts only if its WebView was visible; its media is paused by script, and the
     * view is paused and hidden. The new tab's WebView is created or restored, and the chrome and
     * buttons are refreshed. Background WebViews beyond the first three in SortKeyComparator kind
     * 7 order are saved to a Bundle and destroyed, and the tab list is saved last.
     */
    public final void selectTab(int index) {
        backHandler.exit();
        ArrayList tabs = this.tabs;
        BrowserTab2 previous = (BrowserTab2) CollectionUtils.getOrNull(currentTabIndex, tabs);
        View previousView;
        // A missing or hidden WebView needs no pausing, so previous is dropped in that case.
        if (previous == null || (previousView = previous.webView) == null || previousView.getVisibility() != 0) {
            previous = null;
        }
        addressBar.closeEditor();
        currentTabIndex = index;
        BrowserTab2 tab = getCurrentTab();
        if (previous != null && previous != tab) {
            WebView webView = previous.webView;
            if (webView != null) {
                webView.evaluateJavascript("document.querySelectorAll('video,audio').forEach(function(m){m.pause()})", null);
                webView.onPause();
                webView.setVisibility(8);
            }
        }
        WebView view = ensureWebView(tab, true);
        popups.hide();
        updateChrome();
        view.onResume();
        // lastUpdated is stamped with nanoTime each time a tab is selected.
        tab.lastUpdated = System.nanoTime();
        StreamHolder found = foundButton;
        if (found.active) {
            found.reset();
        }
        loadingBar.setProgress(tab.progress);
        loadingBar.setVisibility(tab.loading ? 0 : 8);
        updateFoundButton(tab);
        updateTabCount();
        ArrayList backgroundTabs = new ArrayList<>();
        for (Object item : tabs) {
            BrowserTab2 other = (BrowserTab2) item;
            if (other.webView != null && other != getCurrentTab()) {
                backgroundTabs.add(item);
            }
        }
        // Only the three most recently used background tabs keep a live WebView.
        for (BrowserTab2 other : (List<BrowserTab2>) CollectionUtils.drop(3, CollectionUtils.sortedWith(backgroundTabs, new SortKeyComparator(7)))) {
            WebView webView = other.webView;
            if (webView == null) {
                continue;
            }
            // The saved Bundle becomes savedState. ensureWebView restores it when the tab is shown
            // again, and onSaveInstanceState writes it out while the tab has no live view.
            Bundle bundle = new Bundle();
            webView.saveState(bundle);
            other.savedState = bundle;
            pages.removeView(webView);
            webView.stopLoading();
            webView.destroy();
            other.webView = null;
            other.loading = false;
        }
        saveTabs();
    }

    /**
     * Formats a byte count with the kilobyte, megabyte or gigabyte string; any unit other than the
     * first two takes the gigabyte string. A null input, or a size for which formatFileSize
     * returns null, shows the unknown string.
     */
    public final String formatSize(Double size) {
        if (size != null) {
            FormattedSize value = AppUtilsKt.formatFileSize(size.doubleValue());
            if (value != null) {
                ByteUnit unit = value.unit;
                int resId;
                if (unit == ByteUnit.KILOBYTES) {
                    resId = R.string.size_kilobytes;
                } else if (unit == ByteUnit.MEGABYTES) {
                    resId = R.string.size_megabytes;
                } else {
                    resId = R.string.size_gigabytes;
                }
                return getString(resId, value.number);
            }
        }
        return getString(R.string.value_unknown);
    }

    /**
     * Puts the found button into its searching state and returns the search id. A DispatchTask2
     * with the referer and that id is posted on foundRow to run 60 seconds later.
     */
    public final int beginVideoSearch(String referer) {
        int searchId = foundButton.startLoading(true);
        foundRow.postDelayed(new DispatchTask2(this, referer, searchId, 0), 60000L);
        return searchId;
    }

    /**
     * Colour for the top edge: the incognito or header colour while the app header is visible, and
     * the page background otherwise. TopColorDrawable reads it through the topColor action, and
     * updateAppHeader uses it for the status bar.
     */
    public final int topColor() {
        AppHeader header = appHeader;
        if (header != null && header.container.getVisibility() == 0) {
            BrowserTab2 tab = (BrowserTab2) CollectionUtils.getOrNull(currentTabIndex, tabs);
            if (tab != null && tab.incognito) {
                return ThemeColors.palette().colorFor(ThemeColor.incognito);
            }
            return ThemeColors.headerColor();
        }
        return ThemeColors.backgroundColor();
    }

    /**
     * Builds a Choice from the URL alone, with no network. A type=video parameter marks it
     * video-only, which makes it disabled with missing audio; otherwise it is enabled with
     * unverified audio. Quality comes from parseQuality, and size stays unknown. An unparsable URL
     * is treated as not video-only, with unknown quality.
     */
    public final Choice directChoice(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Throwable e) {
            uri = null;
        }
        boolean videoOnly = uri != null && Objects.equals(getMediaType(uri), "video");
        String unknown = getString(R.string.value_unknown);
        String quality;
        if (uri == null || (quality = parseQuality(uri)) == null) {
            quality = unknown;
        }
        String audioText = getString(videoOnly ? R.string.audio_missing : R.string.audio_unverified);
        return new Choice(url, null, quality, unknown, null, audioText, !videoOnly, null, null, null, null, null, null, 16256);
    }

    /**
     * Refreshes the found-videos label and the support button for the current tab only. A resolve
     * error counts only when it was recorded for the page now showing, so an old page's error does
     * not carry over. With no videos and the free-limit error, the label says so; otherwise it
     * shows the count. The support button shows only with no videos, no error and a host in the
     * current URL.
     */
    public final void updateFoundButton(BrowserTab2 tab) {
        if (this.foundButton != null && tab == getCurrentTab()) {
            int count = countVideos(tab);
            ResolverException error = tab.resolveError;
            if (error != null) {
                WebView webView = tab.webView;
                if (!UrlUtils.isSameUrl(tab.resolvedPageUrl, webView != null ? webView.getUrl() : null)) {
                    error = null;
                }
            }
            StreamHolder found = foundButton;
            String label;
            if (count == 0 && error != null && error.messageRes == R.string.free_limit_reached) {
                label = getString(R.string.found_videos_free_limit);
            } else {
                label = getString(R.string.found_videos, Integer.valueOf(count));
            }
            found.content = label;
            // During a search the pill shows other text, so the label waits in content for when
            // the search ends.
            if (!found.active) {
                ((TextView) found.view).setText(label);
            }
            int visibility;
            if (count == 0 && error == null) {
                WebView webView = tab.webView;
                if (ResolverHelpers.extractHost(webView != null ? webView.getUrl() : null) != null) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }
            } else {
                visibility = 8;
            }
            supportButton.setVisibility(visibility);
            // When videos are found, the row is marked as shown, suppression is lifted and any
            // pending post of the delayed task is cancelled.
            if (count > 0) {
                foundShown = true;
                foundSuppressed = false;
                foundRow.removeCallbacks(hideFoundRunnable);
            } else if (!foundSuppressed) {
                foundShown = false;
            }
            updateFoundRow();
        }
    }

    /**
     * Chooses between the full found row and the small badge. Controls appear only on a loaded
     * page with no error and only while the address editor is closed. The row is expanded when
     * foundShown is set, videos are counted, a search is running, or the page's current error is
     * the free limit. An expanded row shows the row, and a collapsed one shows the badge; without
     * controls both are hidden.
     */
    public final void updateFoundRow() {
        if (this.foundBadge == null) {
            return;
        }
        boolean blank = StringUtils.isBlank(getCurrentTab().url);
        boolean showControls;
        if (!blank && getCurrentTab().error == null) {
            showControls = !addressBar.editing;
        } else {
            showControls = false;
        }
        boolean expanded = true;
        if (!foundShown && countVideos(getCurrentTab()) <= 0) {
            if (!foundButton.active) {
                BrowserTab2 tab = getCurrentTab();
                ResolverException error = tab.resolveError;
                if (error != null) {
                    WebView webView = tab.webView;
                    if (!UrlUtils.isSameUrl(tab.resolvedPageUrl, webView != null ? webView.getUrl() : null)) {
                        error = null;
                    }
                }
                if (error == null || error.messageRes != R.string.free_limit_reached) {
                    expanded = false;
                }
            }
        }
        foundRow.setVisibility(showControls && expanded ? 0 : 8);
        foundBadge.setVisibility(!showControls || expanded ? 8 : 0);
    }

    /**
     * Counts above 99 show :) instead of the number, while the content description always carries
     * the real count.
     */
    public final void updateTabCount() {
        AddressBarController bar = addressBar;
        int size = tabs.size();
        TextView countView = bar.countView;
        countView.setText(size > 99 ? ":)" : String.valueOf(size));
        bar.tabsButton.setContentDescription(bar.context.getString(R.string.browser_tabs_count, Integer.valueOf(size)));
    }

    /**
     * The header shows only on a blank tab while the address editor is closed. Its visibility is
     * set before the status bar colour because topColor depends on it, and root's background is
     * invalidated for the same reason.
     */
    public final void updateAppHeader() {
        if (this.appHeader == null) {
            return;
        }
        BrowserTab2 tab = (BrowserTab2) CollectionUtils.getOrNull(currentTabIndex, tabs);
        int visibility = 0;
        String url;
        boolean hasPage = tab != null && (url = tab.url) != null && !StringUtils.isBlank(url);
        View header = appHeader.container;
        if (!hasPage) {
            if (addressBar.editing) {
                visibility = 8;
            }
        } else {
            visibility = 8;
        }
        header.setVisibility(visibility);
        getWindow().setStatusBarColor(topColor());
        root.getBackground().invalidateSelf();
    }

    /**
     * Snapshot of all tabs, incognito ones included, as (id, url, title) entries, with the
     * selection clamped into the list's range. saveTabs filters it, while onSaveInstanceState
     * stores it whole.
     */
    public final BrowserTabs buildTabState() {
        ArrayList tabs = this.tabs;
        ArrayList entries = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(tabs));
        for (BrowserTab2 tab : (ArrayList<BrowserTab2>) tabs) {
            entries.add(new BrowserTab(tab.tabId, tab.url, tab.title));
        }
        int selected = MathUtils.clamp(currentTabIndex, 0, tabs.size() - 1);
        return new BrowserTabs(entries, selected);
    }

    /**
     * Returns the tab's queued media URLs in queue order, minus those covered by other streams.
     * mediaQueue is copied to a list first, so both passes see the same URLs. The first pass only
     * finds out whether the queue holds a /master.m3u8 on the host tested below.
     */
    public final ArrayList getVideoUrls(BrowserTab2 tab) {
        List urls = CollectionUtils.toList(tab.mediaQueue);
        boolean kinescopeMaster = false;
        for (String url : (List<String>) urls) {
            URI uri;
            try {
                uri = new URI(url);
            } catch (Throwable e) {
                uri = null;
            }
            if (StringUtils2.isSameHost(uri != null ? uri.getHost() : null, "kinescope.io")) {
                String path;
                if (uri != null) {
                    path = uri.getPath();
                } else {
                    path = null;
                }
                if (path == null) {
                    path = "";
                }
                if (StringUtils2.endsWith(path, "/master.m3u8", true)) {
                    kinescopeMaster = true;
                    break;
                }
            }
        }
        ArrayList result = new ArrayList<>();
        candidates:
        for (Object item : urls) {
            String url = (String) item;
            // Dropped here: ignored URLs, unparsable ones, and audio-only streams marked
            // type=audio.
            if (MediaUtil.shouldIgnoreUrl(this, url)) {
                continue;
            }
            URI uri;
            try {
                uri = new URI(url);
            } catch (Throwable e) {
                uri = null;
            }
            if (uri == null) {
                continue;
            }
            // A master playlist already covers the separate MP4 files on the CDN.
            if (kinescopeMaster) {
                String host = uri.getHost();
                if (host == null) {
                    host = "";
                }
                if (StringUtils2.endsWith(host, "kinescopecdn.net", true)) {
                    String path = uri.getPath();
                    if (path == null) {
                        path = "";
                    }
                    if (StringUtils2.endsWith(PathUtils.lastSegment(path), ".mp4", false)) {
                        continue;
                    }
                }
            }
            String type = getMediaType(uri);
            if (Objects.equals(type, "audio")) {
                continue;
            }
            // A video-only stream is skipped when a master playlist lives in the same folder.
            if (Objects.equals(type, "video")) {
                // resolve(".") gives the URI's folder, so /a/b/video.m3u8 becomes /a/b/. The loop
                // also checks this URL itself, so a type=video URL that is itself a master.m3u8 is
                // skipped as well.
                URI folder = uri.resolve(".");
                for (String other : (List<String>) urls) {
                    URI otherUri;
                    try {
                        otherUri = new URI(other);
                    } catch (Throwable e) {
                        otherUri = null;
                    }
                    if (otherUri != null && Objects.equals(otherUri.resolve("."), folder)) {
                        String path = otherUri.getPath();
                        if (path == null) {
                            path = "";
                        }
                        if (StringUtils2.endsWith(path, "/master.m3u8", true)) {
                            continue candidates;
                        }
                    }
                }
            }
            result.add(item);
        }
        return result;
    }

    /**
     * In desktop mode, the (Linux; Android …) part of the base user agent becomes (X11; Linux
     * x86_64), and " Mobile Safari" becomes " Safari". For example, "Mozilla/5.0 (Linux; Android
     * X; Y) … Mobile Safari/Z" turns into "Mozilla/5.0 (X11; Linux x86_64) … Safari/Z". Wide
     * viewport and overview mode follow the same flag. currentUserAgent is read back from the
     * settings after the change.
     */
    public final void applyUserAgent(WebSettings settings) {
        String userAgent;
        if (desktopMode) {
            String base = this.defaultUserAgent;
            Pattern pattern = Pattern.compile("\\(Linux; Android[^)]*\\)");
            String desktop = pattern.matcher(base).replaceAll("(X11; Linux x86_64)");
            userAgent = StringUtils2.replace(desktop, " Mobile Safari", " Safari");
        } else {
            userAgent = this.defaultUserAgent;
        }
        settings.setUserAgentString(userAgent);
        settings.setUseWideViewPort(desktopMode);
        settings.setLoadWithOverviewMode(desktopMode);
        currentUserAgent = settings.getUserAgentString();
    }

    /**
     * Marks a load as started: loading is set on, progress resets to 0, and the bar shows only if
     * the tab is current.
     */
    public final void startLoading(BrowserTab2 tab) {
        tab.loading = true;
        tab.progress = 0;
        if (tab == getCurrentTab()) {
            loadingBar.setProgress(0);
            loadingBar.setVisibility(0);
        }
    }

    /**
     * Captures a 240-pixel-wide preview of the current tab's WebView with PixelCopy and reports
     * through onDone. The capture is skipped, and onDone called at once, unless the tab is
     * current, loaded, free of errors, shown, sized and not behind the address editor. The height
     * is capped at 4:3 of the width and then scaled: a 1080×2000 view copies 1080×1440 into a
     * 240×320 bitmap.
     */
    public final void capturePreview(BrowserTab2 tab, ValueProvider onDone) {
        View view = tab.webView;
        if (view != null) {
            if (tab == getCurrentTab() && !StringUtils.isBlank(tab.url) && tab.error == null) {
                if (addressBar.editing || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
                    view = null;
                }
            } else {
                view = null;
            }
            if (view != null) {
                int height = Math.min(view.getHeight(), view.getWidth() * 4 / 3);
                int[] location = new int[2];
                view.getLocationInWindow(location);
                Bitmap bitmap = Bitmap.createBitmap(240, height * 240 / view.getWidth(), Bitmap.Config.ARGB_8888);
                try {
                    int left = location[0];
                    // The copy callback runs on the main looper. If request throws, onDone is
                    // called directly, so the caller is not left waiting.
                    PixelCopy.request(getWindow(), new Rect(left, location[1], view.getWidth() + left, location[1] + height),
                            bitmap, new PixelCopyCallback(this, tab, bitmap, onDone), new Handler(Looper.getMainLooper()));
                } catch (Throwable e) {
                    onDone.getValue2();
                }
                return;
            }
        }
        onDone.getValue2();
    }

    /**
     * Starts a video search. Resolver results, when present, go to a MediaScanTask. Otherwise the
     * tab's filtered media URLs are used, and with none a toast says no video was found and no
     * search starts. Cookies and referers are looked up here, on the calling thread, and passed
     * with the search id to a PageLoadTask on workerPool.
     */
    public final void extractVideos(BrowserTab2 tab, List resolved, String referer) {
        boolean empty = resolved.isEmpty();
        Executor executor = workerPool;
        if (!empty) {
            int searchId = beginVideoSearch(referer);
            executor.execute(new MediaScanTask(resolved, this, tab, referer, searchId));
            return;
        }
        List urls = getVideoUrls(tab);
        String preferred = tab.pendingUrl;
        if (preferred != null && urls.contains(preferred)) {
            // Move the preferred URL to the end of the list.
            List preferredList = CollectionUtils.singletonListOf(preferred);
            ArrayList others = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(urls));
            boolean removed = false;
            for (Object url : urls) {
                boolean keep;
                // Only the first copy of the preferred URL is removed before it is appended.
                if (!removed && Objects.equals(url, preferred)) {
                    removed = true;
                    keep = false;
                } else {
                    keep = true;
                }
                if (keep) {
                    others.add(url);
                }
            }
            urls = CollectionUtils.plus(others, preferredList);
        }
        if (urls.isEmpty()) {
            Toast.makeText(this, R.string.no_video_found, 1).show();
            return;
        }
        int searchId = beginVideoSearch(referer);
        int cookiesCapacity = MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(urls));
        LinkedHashMap cookies = new LinkedHashMap<>(cookiesCapacity < 16 ? 16 : cookiesCapacity);
        Iterator iterator = urls.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            String url = (String) item;
            // A URL with no cookies maps to an empty string, so the map holds no null values.
            String cookie = tab.cookies.getCookie(url);
            if (cookie == null) {
                cookie = "";
            }
            cookies.put(item, cookie);
        }
        int referersCapacity = MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(urls));
        LinkedHashMap referers = new LinkedHashMap<>(referersCapacity >= 16 ? referersCapacity : 16);
        Iterator refererIterator = urls.iterator();
        while (refererIterator.hasNext()) {
            Object item = refererIterator.next();
            String url = (String) item;
            // A per-URL referer recorded for the tab wins over the page referer.
            String pageReferer = (String) tab.referers.get(url);
            if (pageReferer == null) {
                pageReferer = referer;
            }
            referers.put(item, pageReferer);
        }
        PageLoadTask task = new PageLoadTask(urls, this, cookies, referers, referer, tab, searchId);
        executor.execute(task);
    }

    /**
     * Downloads from the current page. A URL matched to the YouTube site entry is handed to
     * HomeActivity as a VIEW intent with download_now. Any other page, or no page at all, gets a
     * scan of its video elements, with ActionCallback kind 1 handling the result.
     */
    public final void downloadCurrent() {
        BrowserTab2 tab = getCurrentTab();
        WebView currentView = tab.webView;
        if (currentView != null) {
            currentView.getUrl();
        }
        WebView webView = tab.webView;
        String url;
        if (webView != null) {
            url = webView.getUrl();
        } else {
            url = null;
        }
        if (url == null) {
            url = "";
        }
        if (ResolverUtils.findEntryByUrl(url) == VideoSite.YOUTUBE) {
            Intent intent = new Intent(this, HomeActivity.class).setAction("android.intent.action.VIEW")
                    .setData(Uri.parse(url)).putExtra("download_now", true);
            MediaUtils2.startActivityWithoutAnimation(this, intent);
            return;
        }
        scanPageVideos(tab, new ActionCallback(this, tab, 1));
    }

    /**
     * Closes the tab at index and picks the next one, working out the new selection on a snapshot.
     * Closing a tab before the current one shifts the selection down by one. Closing the current
     * one keeps its index, or at the end takes the new last tab. For example, with five tabs and
     * current 3, closing 1 selects 2 and closing 3 selects 3; with current 4, closing 4 selects 3.
     * An emptied list gets a fresh blank tab.
     */
    public final void closeTab(int index, BrowserTab2 fallback) {
        ArrayList tabs = this.tabs;
        BrowserTab2 tab = (BrowserTab2) CollectionUtils.getOrNull(index, tabs);
        if (tab == null) {
            return;
        }
        boolean wasCurrent = index == currentTabIndex;
        ArrayList entries = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(tabs));
        for (BrowserTab2 other : (ArrayList<BrowserTab2>) tabs) {
            entries.add(new BrowserTab(other.tabId, other.url, other.title));
        }
        BrowserTabs state = new BrowserTabs(entries, currentTabIndex);
        if (index >= 0 && index < entries.size()) {
            ArrayList remaining = new ArrayList<>();
            int position = 0;
            for (Object entry : entries) {
                if (position != index) {
                    remaining.add(entry);
                }
                position++;
            }
            int selected;
            if (remaining.isEmpty()) {
                selected = -1;
            } else {
                selected = state.current;
                if (index < selected) {
                    selected--;
                } else if (index == selected) {
                    selected = remaining.size() - 1;
                    if (index <= selected) {
                        selected = index;
                    }
                }
            }
            state = new BrowserTabs(remaining, selected);
        }
        boolean lastIncognito;
        if (tab.incognito) {
            lastIncognito = true;
            for (Object item : tabs) {
                BrowserTab2 other = (BrowserTab2) item;
                if (other != tab && other.incognito) {
                    lastIncognito = false;
                    break;
                }
            }
        } else {
            lastIncognito = false;
        }
        if (lastIncognito) {
            // This runs before the WebView is destroyed because the view is passed to
            // clearIncognito.
            IncognitoDataManager.clearIncognito(tab.webView);
        }
        WebView webView = tab.webView;
        if (webView != null) {
            pages.removeView(webView);
            webView.stopLoading();
            webView.destroy();
        }
        tab.webView = null;
        tab.thumbnail = null;
        File file = getPreviewFile(tab);
        Logger2 deletePreview = new Logger2(file, 5);
        // The preview file is deleted on fileExecutor, after any file work already queued.
        fileExecutor.execute(deletePreview);
        tabs.remove(index);
        if (lastIncognito) {
            // A BrowserTask3 of kind 1 is posted to run one second after the last incognito tab
            // closes.
            pages.postDelayed(new BrowserTask3(1), 1000L);
        }
        if (tabs.isEmpty()) {
            tabs.add(new BrowserTab2(nextTabId()));
        }
        int selected = state.current;
        // Closing a background tab only shifts the index, and the visible tab stays as it is.
        if (!wasCurrent && selected >= 0) {
            currentTabIndex = selected;
            updateTabCount();
            saveTabs();
            return;
        }
        // Setting -1 keeps selectTab's previous-tab lookup from picking the tab that moved into
        // the closed slot.
        currentTabIndex = -1;
        int target;
        // handleBack passes the opener as fallback, and it wins if it is still open. Otherwise the
        // computed selection is used, or 0 when the list had to be refilled.
        if (fallback != null) {
            int fallbackIndex = tabs.indexOf(fallback);
            Integer found = null;
            if (fallbackIndex >= 0) {
                found = fallbackIndex;
            }
            if (found != null) {
                target = found;
            } else {
                target = selected >= 0 ? selected : 0;
            }
        } else {
            target = selected >= 0 ? selected : 0;
        }
        selectTab(target);
    }

    /**
     * Every request in this class goes through RedirectingHttp with the given cookies and a
     * MultiActionCallback that carries the user agent and the configure step.
     */
    public final HttpURLConnection openConnection(String url, String userAgent, String cookies, Transformer configure) {
        return RedirectingHttp.openFollowingRedirects(url, cookies, null, null, null,
                new MultiActionCallback(0, this, userAgent, configure), 28);
    }

    public final Long fetchContentLength(String url, String userAgent, String cookies) throws IOException {
        HttpURLConnection connection = openConnection(url, userAgent, cookies, new PipelineFunction(10));
        try {
            int responseCode = connection.getResponseCode();
            if (200 <= responseCode && responseCode < 300 && connection.getContentLengthLong() > 0L) {
                return connection.getContentLengthLong();
            }
        } finally {
            connection.disconnect();
        }
        // Fall back to a ranged request and read the total from Content-Range.
        HttpURLConnection rangeConnection = openConnection(url, userAgent, cookies, new PipelineFunction(11));
        Long length;
        try {
            int responseCode = rangeConnection.getResponseCode();
            length = null;
            if (responseCode == 206) {
                String headerField = rangeConnection.getHeaderField("Content-Range");
                if (headerField != null) {
                    length = StringUtils.toLongOrNull(StringUtils.substringAfterLast(headerField, '/', headerField));
                }
            }
        } finally {
            rangeConnection.disconnect();
        }
        return length;
    }

    /**
     * Handles only the login request codes. The pending URL is taken in each such case. On
     * RESULT_OK (-1), cached resolver results are dropped, and the page is reloaded, or loaded if
     * the tab has moved to another URL.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LoginTypes.loginTypeIds.contains(requestCode)) {
            String url = this.pendingUrl;
            this.pendingUrl = null;
            if (resultCode == -1 && url != null) {
                getCurrentTab().resolvedMedia = null;
                WebView webView = getCurrentTab().webView;
                if (Objects.equals(webView != null ? webView.getUrl() : null, url)) {
                    WebView current = getCurrentTab().webView;
                    if (current != null) {
                        current.reload();
                    }
                } else {
                    loadUrl(getCurrentTab(), url);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    /**
     * Screens at least 600 dp wide get -1, which leaves the orientation unspecified, and smaller
     * ones get 1, which is portrait. Nothing changes while a fullscreen custom view is showing.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (backHandler.customView != null) {
            return;
        }
        int orientation;
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            orientation = -1;
        } else {
            orientation = 1;
        }
        if (getRequestedOrientation() != orientation) {
            setRequestedOrientation(orientation);
        }
    }

    /**
     * Builds the whole layout in code, then restores tabs. From top to bottom, root holds the app
     * header; pages, with the start page, error page, address overlay, link anchor, loading bar,
     * later WebViews, badge and pop-up banner; then the found row, the toolbar and the navigation
     * bar. Tabs come from the saved Bundle or else from preferences, while incognito ids, WebView
     * state and openers come only from the Bundle.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setSoftInputMode(19);
        getWindow().setNavigationBarColor(ThemeColors.navBarColor());
        // Boxed zero, used as the found_videos format argument below.
        Integer zero = 0;
        // Read before any WebView exists, so the first applyUserAgent in ensureWebView already
        // uses it.
        desktopMode = getSharedPreferences("browser_settings", 0).getBoolean("desktop_site", false);
        workerPool.execute(new Logger2(this, 6));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(1);
        ActivityAction2 topColor = new ActivityAction2(0, this, BrowserActivity.class, "topColor", "topColor()I", 0, 0, 3);
        FeatureFlagSupplier bottomColor = new FeatureFlagSupplier(1);
        // The background draws its top colour from topColor. updateAppHeader and applyTheme
        // invalidate it when that colour can change.
        layout.setBackground(new TopColorDrawable(layout, topColor, bottomColor));
        layout.setOnApplyWindowInsetsListener((view, insets) -> {
            applyInsets(this, view, insets);
            return insets;
        });
        this.root = layout;
        if (Build.VERSION.SDK_INT < 30) {
            // Below API 30, applyInsets does not check the IME inset, so a global layout listener
            // watches for the keyboard instead.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, 0));
        }
        ActivityAction2 onReload = new ActivityAction2(0, this, BrowserActivity.class, "reloadCurrent", "reloadCurrent()V", 0, 0, 4);
        ActivityAction2 onShowTabs = new ActivityAction2(0, this, BrowserActivity.class, "showTabs", "showTabs()V", 0, 0, 5);
        ActionDispatcher3 onShowMenu = new ActionDispatcher3(1, this, BrowserActivity.class, "showMenu",
                "showMenu(Landroid/view/View;)V", 0, 0, 0);
        Predicate2 onStopLoading = new Predicate2(this, 1);
        Predicate2 onNavigate = new Predicate2(this, 2);
        ActivityAction2 menuBounds = new ActivityAction2(0, this, BrowserActivity.class, "menuBounds",
                "menuBounds()Landroid/graphics/Rect;", 0, 0, 6);
        BrowserActionTask onAddressAction = new BrowserActionTask(this, 0);
        this.addressBar = new AddressBarController(this, onReload, onShowTabs, onShowMenu, onStopLoading, onNavigate,
                menuBounds, onAddressAction);
        AppHeader header = appHeader = new AppHeader(this);
        root.addView(header.container, new LinearLayout.LayoutParams(-1, -2));
        ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        bar.setProgressTintList(ColorStateList.valueOf(ThemeColors.accentColor()));
        bar.setProgressBackgroundTintList(ColorStateList.valueOf(ThemeColors.palette().colorFor(ThemeColor.browserTrack)));
        bar.setVisibility(8);
        bar.setTranslationZ(dpToPx(1));
        this.loadingBar = bar;
        FrameLayout pageContainer = new FrameLayout(this);
        pageContainer.setBackgroundColor(ThemeColors.backgroundColor());
        this.pages = pageContainer;
        StartPageView startPageView = new StartPageView(this,
                new ActivityAction2(0, this, BrowserActivity.class, "menuBounds", "menuBounds()Landroid/graphics/Rect;", 0, 0, 2),
                new Predicate2(this, 0));
        startPage = startPageView;
        pages.addView(startPageView.rootScrollView, new FrameLayout.LayoutParams(-1, -1));
        ErrorPage errorPageView = this.errorPage = createErrorPage();
        pages.addView(errorPageView.root, new FrameLayout.LayoutParams(-1, -1));
        // The address overlay is added above the start and error pages. WebViews are added to
        // pages later and land above it, so refreshErrorPage brings it to front while the editor
        // is open.
        pages.addView(addressBar.addressView, new FrameLayout.LayoutParams(-1, -1));
        View anchor = new View(this);
        anchor.setImportantForAccessibility(2);
        linkAnchor = anchor;
        // One-pixel anchor for the link popup, which showLinkMenu moves with translations.
        pages.addView(anchor, new FrameLayout.LayoutParams(1, 1));
        // Gravity 48 is TOP: a 3 dp bar along the top of pages, raised 1 dp in translationZ.
        pages.addView(loadingBar, new FrameLayout.LayoutParams(-1, dpToPx(3), 48));
        root.addView(pages, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        String foundText = getString(R.string.found_videos, zero);
        TextView foundPill = ThemeColors.createPill(this, foundText, ButtonVariant.PRIMARY);
        foundPill.setOnClickListener(new BrowserClickListener(this, 0));
        this.foundButton = new StreamHolder(this, foundPill);
        this.supportButton = createSupportButton();
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(0);
        row.setBackgroundColor(ThemeColors.backgroundColor());
        row.setPadding(dpToPx(10), dpToPx(7), dpToPx(10), dpToPx(7));
        // The pill takes the remaining width, and the support button has a fixed 112 dp with an 8
        // dp left margin.
        row.addView((FrameLayout) foundButton.group, new LinearLayout.LayoutParams(0, -1, 1.0F));
        LinearLayout.LayoutParams supportParams = new LinearLayout.LayoutParams(dpToPx(112), -1);
        supportParams.leftMargin = dpToPx(8);
        row.addView(supportButton, supportParams);
        foundRow = row;
        root.addView(row, new LinearLayout.LayoutParams(-1, dpToPx(64)));
        root.addView(addressBar.toolbarRow, new LinearLayout.LayoutParams(-1, -2));
        // Floating round badge in the bottom corner of pages, hidden until updateFoundRow shows
        // it.
        TextView badge = new TextView(this);
        badge.setText("0");
        badge.setTextSize(18.0F);
        badge.setTypeface(Typeface.DEFAULT_BOLD);
        badge.setGravity(17);
        badge.setTextColor(ThemeColors.onAccentColor());
        badge.setContentDescription(getString(R.string.found_videos, zero));
        ColorStateList ripple = ColorStateList.valueOf(ThemeColors.withAlpha(ThemeColors.onAccentColor(), 90));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(1);
        circle.setColor(ThemeColors.fabColor());
        badge.setBackground(new RippleDrawable(ripple, circle, null));
        badge.setElevation(dpToPx(6));
        badge.setFocusable(true);
        badge.setVisibility(8);
        badge.setOnClickListener(new BrowserClickListener(this, 1));
        foundBadge = badge;
        ViewGroup.MarginLayoutParams badgeParams = new FrameLayout.LayoutParams(dpToPx(56), dpToPx(56), 8388693);
        badgeParams.setMargins(0, 0, dpToPx(16), dpToPx(16));
        pages.addView(badge, badgeParams);
        Predicate2 onOpenPopup = new Predicate2(this, 3);
        PopupBanner popupBanner = this.popups = new PopupBanner(this, onOpenPopup);
        LinearLayout popupContainer = popupBanner.container;
        ViewGroup.MarginLayoutParams popupParams = new FrameLayout.LayoutParams(-1, -2, 48);
        popupParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
        pages.addView(popupContainer, popupParams);
        Predicate2 onNavigationSelected = new Predicate2(this, 5);
        NavigationBar nav = new NavigationBar(this, navigationState, onNavigationSelected);
        nav.setItem(NavItem.BROWSER);
        navigation = nav;
        root.addView(nav.container, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        // Taken after the views are built from the current palette, so applyTheme rebuilds only on
        // a real change.
        darkTheme = ThemeColors.palette().dark;
        BrowserTabs state;
        String savedTabs;
        // A Bundle from recreation wins. Otherwise the preferences written by saveTabs are read
        // under the same lock it writes with.
        if (bundle == null || (savedTabs = bundle.getString("tabs")) == null
                || (state = HedgehogGrabberHelper.parseTabs(savedTabs)) == null) {
            synchronized (HedgehogGrabberHelper.INSTANCE) {
                state = HedgehogGrabberHelper.parseTabs(getSharedPreferences("browser_data", 0).getString("tabs", null));
            }
        }
        // Incognito ids exist only in the Bundle, since tabs from preferences never include
        // incognito ones. When incognito is not supported, the ids are ignored and those tabs come
        // back as normal tabs.
        Set incognitoIds;
        if (bundle != null) {
            long[] ids = bundle.getLongArray("incognito_tabs");
            if (ids != null) {
                int length = ids.length;
                if (length != 0) {
                    if (length != 1) {
                        LinkedHashSet idSet = new LinkedHashSet<>(MapUtils.mapCapacity(ids.length));
                        for (long id : ids) {
                            idSet.add(id);
                        }
                        incognitoIds = idSet;
                    } else {
                        incognitoIds = Collections.singleton(ids[0]);
                    }
                } else {
                    incognitoIds = EmptySet.INSTANCE;
                }
            } else {
                incognitoIds = null;
            }
        } else {
            incognitoIds = null;
        }
        if (incognitoIds == null) {
            incognitoIds = EmptySet.INSTANCE;
        }
        if (!IncognitoDataManager.isSupported()) {
            incognitoIds = null;
        }
        if (incognitoIds == null) {
            incognitoIds = EmptySet.INSTANCE;
        }
        // Tabs are recreated in stored order with their stored ids, so the saved states and opener
        // pairs below can be matched by id.
        for (Iterator iterator = ((Iterable) state.tabs).iterator(); iterator.hasNext();) {
            BrowserTab entry = (BrowserTab) iterator.next();
            long id = entry.id;
            boolean incognito = incognitoIds.contains(id);
            tabs.add(new BrowserTab2(id, entry.url, entry.title, incognito));
        }
        if (bundle != null) {
            for (BrowserTab2 tab : (ArrayList<BrowserTab2>) tabs) {
                // Keyed tab_<id>, as written by onSaveInstanceState; ensureWebView restores it
                // when the tab is shown.
                tab.savedState = bundle.getBundle("tab_" + tab.tabId);
            }
        }
        if (bundle != null) {
            long[] openers = bundle.getLongArray("tab_openers");
            if (openers != null) {
                int length = openers.length;
                List pairs;
                if (length != 0) {
                    if (length != 1) {
                        ArrayList values = new ArrayList<>(openers.length);
                        pairs = values;
                        for (long value : openers) {
                            values.add(Long.valueOf(value));
                        }
                    } else {
                        pairs = CollectionUtils.singletonListOf(openers[0]);
                    }
                } else {
                    pairs = EmptyList.INSTANCE;
                }
                // Stored as flat (tab id, opener id) pairs.
                for (List pair : (ArrayList<List>) CollectionUtils.chunked(2, pairs)) {
                    long tabId = ((Number) pair.get(0)).longValue();
                    long openerId = ((Number) pair.get(1)).longValue();
                    Iterator iterator = tabs.iterator();
                    Object match;
                    do {
                        if (!iterator.hasNext()) {
                            match = null;
                            break;
                        }
                        match = iterator.next();
                    } while (((BrowserTab2) match).tabId != tabId);
                    BrowserTab2 tab = (BrowserTab2) match;
                    if (tab != null) {
                        tab.duration = openerId;
                    }
                }
            }
        }
        // When no incognito tab was restored, incognito data left from an earlier run is cleared
        // without a view.
        if (incognitoIds.isEmpty()) {
            IncognitoDataManager.clearIncognito(null);
        }
        // At least one tab must exist because getCurrentTab indexes the list.
        if (tabs.isEmpty()) {
            long id = nextTabId();
            tabs.add(new BrowserTab2(id));
        }
        ArrayList previewNames = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(tabs));
        Iterator iterator = tabs.iterator();
        while (iterator.hasNext()) {
            previewNames.add(((BrowserTab2) iterator.next()).tabId + ".jpg");
        }
        Set keptPreviews = CollectionUtils.toSet(previewNames);
        // Runs on fileExecutor with the preview file names of the tabs just restored.
        fileExecutor.execute(new DelayedHideTask(this, keptPreviews, 7));
        // The stored selection is clamped into the range of the restored list.
        selectTab(MathUtils.clamp(state.current, 0, tabs.size() - 1));
        // A recreated activity skips the launch intent.
        if (bundle == null) {
            handleIntentUrl(getIntent());
        }
    }

    /**
     * Leaves fullscreen, dismisses popups, stops background work and destroys each WebView.
     * workerPool is interrupted with shutdownNow, while the shutdown of fileExecutor lets queued
     * writes finish. When finishing with any incognito tab, incognito data is cleared first,
     * passing a live incognito WebView if there is one, because every view is destroyed right
     * after.
     */
    @Override
    public final void onDestroy() {
        backHandler.exit();
        MenuPopup menu = linkMenu;
        if (menu != null) {
            menu.dismiss();
        }
        MenuPopup startMenu = startPage.pendingRefresh;
        if (startMenu != null) {
            startMenu.dismiss();
        }
        workerPool.shutdownNow();
        fileExecutor.shutdown();
        boolean finishing = isFinishing();
        ArrayList tabs = this.tabs;
        if (finishing && !tabs.isEmpty()) {
            boolean anyIncognito = false;
            for (Object item : tabs) {
                if (((BrowserTab2) item).incognito) {
                    anyIncognito = true;
                    break;
                }
            }
            if (anyIncognito) {
                WebView incognitoView = null;
                for (Object item : tabs) {
                    BrowserTab2 tab = (BrowserTab2) item;
                    WebView webView = tab.webView;
                    if (webView != null && tab.incognito) {
                        incognitoView = webView;
                        break;
                    }
                }
                IncognitoDataManager.clearIncognito(incognitoView);
            }
        }
        for (BrowserTab2 tab : (ArrayList<BrowserTab2>) tabs) {
            WebView webView = tab.webView;
            if (webView != null) {
                webView.stopLoading();
                webView.destroy();
            }
            tab.webView = null;
        }
        super.onDestroy();
    }

    /**
     * setIntent makes getIntent return this newest intent.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentUrl(intent);
    }

    /**
     * Resets the global dark flag so it is not left set while this screen is in the background;
     * onResume sets it again through applyTheme. The header is paused and the tabs saved.
     */
    @Override
    public final void onPause() {
        ThemeColors.darkMode = false;
        appHeader.pause();
        saveTabs();
        super.onPause();
    }

    /**
     * Reapplies the current tab's theme after onPause reset the global flag. It also recomputes
     * autofill for each live WebView from the current password setting.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ArrayList tabs = this.tabs;
        BrowserTab2 current = (BrowserTab2) CollectionUtils.getOrNull(currentTabIndex, tabs);
        if (current != null) {
            applyTheme(current.incognito);
        }
        for (BrowserTab2 tab : (ArrayList<BrowserTab2>) tabs) {
            View webView = tab.webView;
            if (webView != null) {
                webView.setImportantForAutofill(getSharedPreferences("hedgehog_settings", 0)
                        .getBoolean("browser_save_passwords", false) && !tab.incognito ? 1 : 8);
            }
        }
        appHeader.resume();
        startPage.rootScrollView.invalidate();
    }

    /**
     * Saves what recreation needs: each tab's WebView state (live, or the bundle kept from
     * eviction) as tab_<id>, the full tab list including incognito tabs, the incognito ids, and
     * flat opener pairs. For example, tab 10 opened from 7 and tab 12 with no opener give
     * tab_openers [10, 7].
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        ArrayList tabs = this.tabs;
        for (BrowserTab2 tab : (ArrayList<BrowserTab2>) tabs) {
            WebView webView = tab.webView;
            Bundle bundle;
            if (webView != null) {
                bundle = new Bundle();
                webView.saveState(bundle);
            } else {
                bundle = tab.savedState;
            }
            if (bundle != null) {
                outState.putBundle("tab_" + tab.tabId, bundle);
            }
        }
        outState.putString("tabs", HedgehogGrabberHelper.serializeTabs(buildTabState()));
        ArrayList incognitoTabs = new ArrayList<>();
        for (Object item : tabs) {
            if (((BrowserTab2) item).incognito) {
                incognitoTabs.add(item);
            }
        }
        ArrayList incognitoIds = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(incognitoTabs));
        for (BrowserTab2 tab : (ArrayList<BrowserTab2>) incognitoTabs) {
            incognitoIds.add(Long.valueOf(tab.tabId));
        }
        outState.putLongArray("incognito_tabs", CollectionUtils.toLongArray(incognitoIds));
        ArrayList openers = new ArrayList<>();
        for (BrowserTab2 tab : (ArrayList<BrowserTab2>) tabs) {
            Number opener = tab.duration;
            List pair;
            if (opener != null) {
                Long[] values = new Long[2];
                long openerId = opener.longValue();
                values[0] = tab.tabId;
                values[1] = openerId;
                pair = ArrayUtils.listOf(values);
            } else {
                pair = null;
            }
            if (pair == null) {
                pair = EmptyList.INSTANCE;
            }
            Helpers.addAll(openers, pair);
        }
        outState.putLongArray("tab_openers", CollectionUtils.toLongArray(openers));
        super.onSaveInstanceState(outState);
    }

    /**
     * The listener is invoked once right after it is added, so the screen starts in line with the
     * service.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Predicate2 listener = this.serviceListener;
        DownloadService.Companion.getListeners().add(listener);
        listener.invoke();
    }

    /**
     * Removes the listener added in onStart and stops navigationState.
     */
    @Override
    public final void onStop() {
        Predicate2 listener = this.serviceListener;
        DownloadService.Companion.getListeners().remove(listener);
        navigationState.stop();
        super.onStop();
    }

    /**
     * Describes a single media URL with blocking network calls, so it is meant for a worker
     * thread. URLs not ending in .m3u8 or .mpd get a Content-Length lookup and a metadata probe,
     * and playlists skip both. Quality comes from the URL, then the probed height, then
     * tab.mediaCache, then unknown. A type=video URL is disabled with missing audio. Otherwise a
     * probed hasAudio of true gives available, false gives missing, and anything else gives
     * unverified.
     */
    public final Choice describeVideo(BrowserTab2 tab, String url, String userAgent, String cookies) {
        try {
            URI uri = new URI(url);
            String path = uri.getPath();
            String normalizedPath = PathUtils.lastSegment(path == null ? "" : path);
            String quality = parseQuality(uri);
            boolean videoOnly = Objects.equals(getMediaType(uri), "video");
            boolean hls = StringUtils2.endsWith(PathUtils.lastSegment(normalizedPath), ".m3u8", false);
            Long size;
            if (!hls && !StringUtils2.endsWith(PathUtils.lastSegment(normalizedPath), ".mpd", false)) {
                try {
                    size = fetchContentLength(url, userAgent, cookies);
                } catch (Throwable e) {
                    size = null;
                }
            } else {
                size = null;
            }
            VideoMetadata metadata;
            if (!StringUtils2.endsWith(PathUtils.lastSegment(normalizedPath), ".m3u8", false)
                    && !StringUtils2.endsWith(PathUtils.lastSegment(normalizedPath), ".mpd", false)) {
                metadata = VideoMetadataProbe.probe(url, userAgent, cookies);
            } else {
                metadata = null;
            }
            VideoMetadata cached = (VideoMetadata) tab.mediaCache.get(url);
            if (quality == null) {
                if (metadata != null) {
                    quality = metadata.height;
                } else {
                    quality = null;
                }
                if (quality == null) {
                    if (cached != null) {
                        quality = cached.height;
                    } else {
                        quality = null;
                    }
                    if (quality == null) {
                        quality = getString(R.string.value_unknown);
                    }
                }
            }
            String sizeText = formatSize(size != null ? Double.valueOf(size.longValue()) : null);
            String audioText = getString(!videoOnly && (metadata != null ? !Objects.equals(metadata.hasAudio, Boolean.FALSE) : true)
                    ? (metadata != null && Objects.equals(metadata.hasAudio, Boolean.TRUE)) ? R.string.audio_available
                    : R.string.audio_unverified : R.string.audio_missing);
            Long duration;
            if (metadata == null || (duration = metadata.durationSeconds) == null) {
                duration = cached != null ? cached.durationSeconds : null;
            }
            Integer height;
            if (metadata == null || (height = metadata.width) == null) {
                height = cached != null ? cached.width : null;
            }
            return new Choice(url, null, quality, sizeText, size, audioText, !videoOnly, null, duration, height, null, null,
                    null, 15488);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.625, 3 dp is
     * 7.875, which becomes 8.
     */
    public final int dpToPx(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Counts a tab's videos in priority order: resolver results for the page now showing, then
     * tab.quality when set, then 1 for a YouTube page. Last comes one per filtered media URL,
     * unless videoCounts gives another number for it. For example, two URLs where one has a count
     * of 3 give 4.
     */
    public final int countVideos(BrowserTab2 tab) {
        VideoInfo media = tab.resolvedMedia;
        if (media != null) {
            WebView webView = tab.webView;
            if (!UrlUtils.isSameUrl(tab.resolvedPageUrl, webView != null ? webView.getUrl() : null)) {
                media = null;
            }
        }
        if (media != null) {
            List videos = media.options;
            if (videos != null) {
                return videos.size();
            }
        }
        Integer known = tab.quality;
        if (known != null) {
            return known;
        }
        WebView webView = tab.webView;
        String url;
        if (webView != null) {
            url = webView.getUrl();
        } else {
            url = null;
        }
        if (ResolverUtils.findEntryByUrl(url == null ? "" : url) == VideoSite.YOUTUBE) {
            return 1;
        }
        int total = 0;
        for (String videoUrl : (ArrayList<String>) getVideoUrls(tab)) {
            Integer count = (Integer) tab.videoCounts.get(videoUrl);
            total += count != null ? count.intValue() : 1;
        }
        return total;
    }

    /**
     * Throws if currentTabIndex is out of range. closeTab and onCreate add a blank tab whenever
     * the list would otherwise be empty.
     */
    public final BrowserTab2 getCurrentTab() {
        return (BrowserTab2) tabs.get(currentTabIndex);
    }

    /**
     * Back works through these steps in order: leave fullscreen, close the address editor, then
     * pick a target. A loaded page with history goes back. Otherwise a tab with a live opener
     * closes and returns to it. A loaded page without history returns to the start page, and a
     * blank tab with no opener leaves for the Downloads section of HomeActivity.
     */
    public final void handleBack() {
        FullscreenState fullscreen = this.backHandler;
        if (fullscreen.customView != null) {
            fullscreen.exit();
            return;
        }
        // A true result from closeEditor ends the handling here.
        if (!addressBar.closeEditor()) {
            BrowserTab2 tab = getCurrentTab();
            WebView webView = tab.webView;
            Number openerId = tab.duration;
            BrowserTab2 opener = null;
            if (openerId != null) {
                long id = openerId.longValue();
                for (Object item : tabs) {
                    BrowserTab2 other = (BrowserTab2) item;
                    // The other != tab test keeps a tab whose opener id is its own from counting
                    // as its own opener.
                    if (other.tabId == id && other != tab) {
                        opener = other;
                        break;
                    }
                }
            }
            boolean blank = StringUtils.isBlank(tab.url);
            boolean canGoBack = webView != null && webView.canGoBack();
            BackTarget target = !blank && canGoBack ? BackTarget.HISTORY
                    : opener != null ? BackTarget.OPENER : !blank ? BackTarget.START_PAGE : BackTarget.LEAVE;
            switch (target) {
                case HISTORY:
                    if (webView != null) {
                        // Saving without truncate keeps the forward entries, since going back does
                        // not replace them.
                        saveTabHistory(tab, webView, false);
                        tab.resolved = true;
                        webView.goBack();
                    }
                    break;
                case OPENER:
                    closeTab(currentTabIndex, opener);
                    return;
                // The WebView is thrown away and a fresh empty one created, which also drops its
                // back/forward list. The URL, title, scroll history and found button are reset to
                // match, and tab.reset is called.
                case START_PAGE: {
                    WebView current = tab.webView;
                    if (current != null) {
                        pages.removeView(current);
                        current.stopLoading();
                        current.destroy();
                    }
                    tab.webView = null;
                    tab.savedState = null;
                    tab.url = "";
                    tab.title = "";
                    tab.loading = false;
                    tab.history.entries.clear();
                    tab.reset();
                    StreamHolder found = foundButton;
                    if (found.active) {
                        found.reset();
                    }
                    loadingBar.setVisibility(8);
                    // With an empty URL, ensureWebView creates the view but loads nothing.
                    ensureWebView(tab, true);
                    updateChrome();
                    updateFoundButton(tab);
                    saveTabs();
                    return;
                }
                case LEAVE: {
                    // Opens HomeActivity without animation, naming the Downloads section by the
                    // enum constant's name.
                    NavItem section = NavItem.DOWNLOADS;
                    Intent intent = new Intent(this, HomeActivity.class).putExtra("nav_section", section.name());
                    MediaUtils2.startActivityWithoutAnimation(this, intent);
                    return;
                }
            }
        }
    }

    /**
     * Navigates a tab to url. The WebView is created without loading, because the URL is loaded
     * right here. A tab that already had a URL first records its scroll position and drops its
     * forward history. The chrome updates only for the current tab, and the tab list is saved at
     * the end.
     */
    public final void loadUrl(BrowserTab2 tab, String url) {
        WebView view = ensureWebView(tab, false);
        if (!StringUtils.isBlank(tab.url)) {
            saveTabHistory(tab, view, true);
        }
        tab.url = url;
        if (tab == getCurrentTab()) {
            updateChrome();
        }
        startLoading(tab);
        view.loadUrl(url);
        saveTabs();
    }

    /**
     * Turns a playlist URL into download choices with blocking network calls. A playlist with
     * segments but no variants gives one choice. Otherwise each unique variant gives one choice,
     * sized from its own playlist plus its audio, with quality from RESOLUTION or probed metadata.
     * Any failure is logged and treated as no choices, and no choices give one fallback with
     * unknown quality and size.
     */
    public final List fetchVideoList(String url, String userAgent, String cookies) {
        try {
            Collection collection;
            try {
                HlsPlaylist playlist = fetchDocument(url, userAgent, cookies);
                List variants = playlist.variants;
                if (variants.isEmpty() && !playlist.segments.isEmpty()) {
                    // A playlist without variants is offered as a single choice.
                    boolean videoOnly = Objects.equals(getMediaType(new URI(url)), "video");
                    String unknown = getString(R.string.value_unknown);
                    Long totalBytes = playlist.totalBytes();
                    String sizeText = formatSize(totalBytes != null ? Double.valueOf(totalBytes.longValue()) : null);
                    Long bytes = playlist.totalBytes();
                    String audioText = getString(videoOnly ? R.string.audio_missing : R.string.audio_unverified);
                    // Fractional seconds are cut off, and a result of 0 or less counts as unknown.
                    long seconds = (long) playlist.durationSeconds;
                    Long length = seconds <= 0L ? null : Long.valueOf(seconds);
                    collection = CollectionUtils.singletonListOf(new Choice(url, null, unknown, sizeText, bytes, audioText, !videoOnly, null, length,
                            null, null, null, null, 16000));
                } else {
                    LinkedHashMap audioSizes = new LinkedHashMap<>();
                    // dedupeByKey removes repeated variants. The playlists, metadata and choices
                    // below all follow its order.
                    List unique = ResolverHelpers.dedupeByKey(variants);
                    ArrayList variantPlaylists = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(unique));
                    for (HlsVariant variant : (List<HlsVariant>) unique) {
                        // Cookies go only to the page's host; a variant on another host gets an
                        // empty cookie string.
                        String variantCookies = StringUtils2.isSameHost(variant.uri.getHost(), new URI(url).getHost()) ? cookies : "";
                        HlsPlaylist variantPlaylist;
                        try {
                            variantPlaylist = fetchDocument(variant.uri.toString(), userAgent, variantCookies);
                        } catch (Throwable e) {
                            // A variant whose playlist fails keeps a null playlist, which leaves
                            // its size and length unknown and keeps it out of fetchSizes.
                            variantPlaylist = null;
                        }
                        variantPlaylists.add(variantPlaylist);
                    }
                    ArrayList metadataList = fetchSizes(unique, variantPlaylists, url, userAgent, cookies);
                    ArrayList choices = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(unique));
                    int index = 0;
                    for (Object item : unique) {
                        HlsVariant variant = (HlsVariant) item;
                        HlsPlaylist variantPlaylist = (HlsPlaylist) variantPlaylists.get(index);
                        VideoMetadata metadata = (VideoMetadata) metadataList.get(index);
                        String audioGroup = variant.audioGroup;
                        Audio audio;
                        if (audioGroup != null) {
                            audio = playlist.findRendition(audioGroup, null);
                        } else {
                            audio = null;
                        }
                        Long audioSize;
                        if (audio != null) {
                            URI audioUri = audio.uri;
                            // Audio totals are cached per URI, so variants that share an audio
                            // rendition fetch it once. A failed fetch is stored as null, which get
                            // cannot tell apart from a missing key, so that URI is tried again.
                            Object cached = audioSizes.get(audioUri);
                            if (cached == null) {
                                String audioCookies = StringUtils2.isSameHost(audio.uri.getHost(), new URI(url).getHost()) ? cookies : "";
                                try {
                                    cached = fetchDocument(audio.uri.toString(), userAgent, audioCookies).totalBytes();
                                } catch (Throwable e) {
                                    cached = null;
                                }
                                audioSizes.put(audioUri, cached);
                            }
                            audioSize = (Long) cached;
                        } else {
                            audioSize = null;
                        }
                        Long variantSize;
                        if (variantPlaylist != null) {
                            variantSize = variantPlaylist.totalBytes();
                        } else {
                            variantSize = null;
                        }
                        Double size;
                        // Size rules: the variant's own total plus the audio total, used only if
                        // any referenced audio resolved. Failing that, bandwidth × durationSeconds
                        // / 8 plus whatever audio size is known. If neither is available, the size
                        // is unknown.
                        if (variantSize != null && (audio == null || audioSize != null)) {
                            size = (double) (variantSize.longValue() + (audioSize != null ? audioSize.longValue() : 0L));
                        } else if (variantPlaylist != null && variantPlaylist.durationSeconds > 0.0 && variant.bandwidth > 0L) {
                            // For example, 2,000,000 bit/s over 60 s gives 15,000,000 bytes, plus
                            // any known audio size.
                            size = variant.bandwidth * variantPlaylist.durationSeconds / 8
                                    + (audioSize != null ? audioSize.longValue() : 0L);
                        } else {
                            size = null;
                        }
                        String variantUrl = variant.uri.toString();
                        String resolution = variant.resolution;
                        // RESOLUTION 1280x720 gives the quality 720.
                        String quality = StringUtils.substringAfter(resolution, 'x', resolution);
                        if (StringUtils.isBlank(quality)) {
                            quality = metadata != null ? metadata.height : null;
                            if (quality == null) {
                                quality = getString(R.string.value_unknown);
                            }
                        }
                        String sizeText = formatSize(size);
                        // The byte count is the double size cut down to a long.
                        Long totalBytes = size != null ? Long.valueOf((long) size.doubleValue()) : null;
                        // Audio is unverified only when no audio rendition is referenced, the
                        // variant has no muxed audio and the probe did not confirm audio. In every
                        // other case it is available.
                        String audioText = getString(audio == null && !variant.hasMuxedAudio
                                && (metadata != null ? !Objects.equals(metadata.hasAudio, Boolean.TRUE) : true)
                                ? R.string.audio_unverified : R.string.audio_available);
                        Long length;
                        if (variantPlaylist != null) {
                            long seconds = (long) variantPlaylist.durationSeconds;
                            length = seconds > 0L ? Long.valueOf(seconds) : null;
                        } else {
                            length = null;
                        }
                        Integer height = variant.getHeight();
                        if (height == null) {
                            height = metadata != null ? metadata.width : null;
                        }
                        choices.add(new Choice(url, variantUrl, quality, sizeText, totalBytes, audioText, true, null,
                                length, height, null, null, null, 15488));
                        index++;
                    }
                    // Without any probed metadata the playlist order is kept.
                    boolean allMissing = true;
                    for (Object metadata : metadataList) {
                        if (metadata != null) {
                            allMissing = false;
                            break;
                        }
                    }
                    if (allMissing) {
                        collection = choices;
                    } else {
                        // Once any probe has returned metadata, SortKeyComparator kind 6 orders
                        // the choices.
                        collection = CollectionUtils.sortedWith(choices, new SortKeyComparator(6));
                    }
                }
            } catch (Throwable e) {
                // Logged under "parse" with the URL. The empty result then leads to the fallback
                // choice below.
                HedgehogGrabberHelper.logErrorWithDefaults("parse", url, e, null, 8);
                collection = EmptyList.INSTANCE;
            }
            if (collection.isEmpty()) {
                // Same rules as directChoice: type=video means disabled and missing audio.
                boolean videoOnly = Objects.equals(getMediaType(new URI(url)), "video");
                String quality = getString(R.string.value_unknown);
                String sizeText = getString(R.string.value_unknown);
                String audioText = getString(videoOnly ? R.string.audio_missing : R.string.audio_unverified);
                collection = CollectionUtils.singletonListOf(new Choice(url, null, quality, sizeText, null, audioText, !videoOnly, null, null, null,
                        null, null, null, 16256));
            }
            return (List) collection;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable without wrapping it and without a throws clause at the call site.
     * Type inference makes T a RuntimeException there, and the unchecked cast has no effect at run
     * time. Callers write throw sneakyThrow(e) so that their code still ends in a throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
