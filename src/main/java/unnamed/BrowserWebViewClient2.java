/*
 * Keeps one browser tab's state and the activity's UI in step with its WebView's navigation
 * events. onPageStarted resets the tab and shows loading. doUpdateVisitedHistory reacts to URL
 * changes made while no load is running by pruning older found media. onPageFinished records the
 * title, restores a saved scroll position and schedules media and frame scans.
 * shouldInterceptRequest answers subframe and subresource requests to listed ad hosts with an
 * empty 204; every request it lets through is reported to the activity as possible media.
 * Main-frame and SSL errors become a BrowserError passed to BrowserActivity.onPageFinished, and UI
 * widgets are only touched when this tab is the activity's current tab.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.http.SslError;
import android.os.SystemClock;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class BrowserWebViewClient2 extends WebViewClient {

    /**
     * Tab whose fields every callback reads and writes; the client serves exactly this tab.
     */
    public final BrowserTab2 tab;

    /**
     * Owner of the shared widgets (found button, address bar, loading bar) and of the media
     * detection and scanning logic that the callbacks delegate to.
     */
    public final BrowserActivity activity;

    public BrowserWebViewClient2(BrowserTab2 tab, BrowserActivity activity) {
        this.tab = tab;
        this.activity = activity;
    }

    /**
     * Runs on every history update; only URL changes that happen while no load is in progress
     * prune found media, but every call still updates the URL, address bar and detection, and
     * saves tabs.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        PlayerUtils.requireNotNullParameter(view, "view");
        PlayerUtils.requireNotNullParameter(url, "url");

        BrowserTab2 tab = this.tab;
        LinkedHashMap foundTimes = tab.foundTimes;

        boolean changed;
        // A change needs three things: no load running, a non-blank previous URL and a URL that
        // UrlUtils.isSameUrl judges different; the first URL of a fresh tab therefore never counts
        // as a change.
        if (!tab.loading && !StringUtils.isBlank(tab.url) && !UrlUtils.isSameUrl(tab.url, url)) {
            changed = true;
        } else {
            changed = false;
        }

        // Assigned only after the comparison above, which needs the old value.
        tab.url = url;

        BrowserActivity activity = this.activity;
        if (changed) {
            Set loginErrorIds = BrowserActivity.loginErrorIds;
            AbstractCollection foundUrls = tab.mediaQueue;
            long now = SystemClock.elapsedRealtime();
            PlayerUtils.requireNotNullParameter(foundTimes, "found");
            // Forget media that was found more than 3 seconds before this navigation
            LinkedHashMap stale = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) foundTimes.entrySet()) {
                // Example: with now = 10000 ms the cutoff is 7000, so media found at 6500 is
                // dropped while media found at 8000 stays.
                if (((Number) entry.getValue()).longValue() < now - 3000L) {
                    stale.put(entry.getKey(), entry.getValue());
                }
            }
            // Stale keys are collected first and removed in a second pass so that foundTimes is
            // not changed while its entry set is being iterated; each key is also removed from the
            // queue and the per-URL count, referer and cache maps.
            for (String staleUrl : (Set<String>) stale.keySet()) {
                foundUrls.remove(staleUrl);
                foundTimes.remove(staleUrl);
                tab.videoCounts.remove(staleUrl);
                tab.referers.remove(staleUrl);
                tab.mediaCache.remove(staleUrl);
            }
            String selected = tab.pendingUrl;
            // The preferred URL survives only if it is still among the found URLs. Resolved media,
            // its page, the resolve error and the video count are cleared either way.
            tab.pendingUrl = selected == null || !foundUrls.contains(selected) ? null : selected;
            tab.resolvedMedia = null;
            tab.resolvedPageUrl = null;
            tab.resolveError = null;
            tab.quality = null;
            // The shared found button belongs to whichever tab is shown, so it is only reset for
            // the current tab; updateFoundButton is still called for any tab.
            if (tab == activity.getCurrentTab()) {
                StreamHolder holder = activity.foundButton;
                if (holder == null) {
                    PlayerUtils.throwUninitialized("foundButton");
                    throw null;
                }
                if (holder.active) {
                    holder.reset();
                }
            }
            activity.updateFoundButton(tab);
            activity.scanFrames(tab, url);
            view.postDelayed(new TabRunnable(activity, tab, view, 0), 1500L);
        }
        Set loginErrorIds2 = BrowserActivity.loginErrorIds;
        if (tab == activity.getCurrentTab()) {
            AddressBarController addressBar = activity.addressBar;
            if (addressBar == null) {
                PlayerUtils.throwUninitialized("addressBar");
                throw null;
            }
            addressBar.showUrl(url);
        }

        // Runs on every history update, changed or not, with no title available yet.
        BrowserActivity.detectMedia(activity, tab, url, null);
        activity.saveTabs();
    }

    /**
     * Every loaded resource is passed on as a non-video candidate with no referer; the video flag
     * and referer are only derived in shouldInterceptRequest.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        PlayerUtils.requireNotNullParameter(view, "view");
        PlayerUtils.requireNotNullParameter(url, "url");
        Set loginErrorIds = BrowserActivity.loginErrorIds;
        this.activity.onMediaDetected(this.tab, url, false, null);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        PlayerUtils.requireNotNullParameter(view, "view");
        PlayerUtils.requireNotNullParameter(url, "url");

        BrowserTab2 tab = this.tab;
        // An error recorded during the load makes the error page refresh, but only when this tab
        // is on screen.
        if (tab.error != null) {
            BrowserActivity activity = this.activity;
            Set loginErrorIds = BrowserActivity.loginErrorIds;
            if (tab == activity.getCurrentTab()) {
                this.activity.refreshErrorPage();
            }
        }

        this.tab.loading = false;

        this.tab.url = url;

        String title = view.getTitle();
        // A title identical to the URL is treated as no title, so the stored title becomes "" in
        // both cases.
        if (title == null || title.equals(url)) {
            title = null;
        }
        String pageTitle = title == null ? "" : title;
        this.tab.title = pageTitle;

        // The resolved flag is one-shot: it is cleared before the scroll restore so that later
        // page finishes do not repeat it.
        if (this.tab.resolved) {
            this.tab.resolved = false;
            BrowserActivity activity = this.activity;
            Set loginErrorIds2 = BrowserActivity.loginErrorIds;
            WebBackForwardList forwardList = view.copyBackForwardList();
            PlayerUtils.requireNotNullNamed(forwardList, "copyBackForwardList(...)");
            WebHistoryItem historyItem = forwardList.getCurrentItem();
            if (historyItem != null) {
                String itemUrl = historyItem.getUrl();
                if (itemUrl != null) {
                    TabHistory tabHistory = this.tab.history;
                    int currentIndex = forwardList.getCurrentIndex();
                    // Saved entries are looked up by the WebView's back-forward index and hold a
                    // URL and a scroll Y; the scroll value is used only when the saved URL equals
                    // the current item's URL.
                    Pair3 historyPair = (Pair3)tabHistory.entries.get(currentIndex);
                    Integer historyEntry = null;
                    if (historyPair != null) {
                        if (!PlayerUtils.equalsNullable(historyPair.first, itemUrl)) {
                            historyPair = null;
                        }
                        if (historyPair != null) {
                            historyEntry = (Integer)historyPair.second;
                        }
                    }

                    if (historyEntry != null) {
                        int targetScrollY = historyEntry;
                        long loadTimestamp = System.nanoTime();
                        // One ScrollRestorer is posted per delay in retryDelaysMs, all sharing the
                        // same target Y and load timestamp, so the restore is attempted several
                        // times.
                        long[] delays = BrowserActivity.retryDelaysMs;

                        int length = delays.length;
                        for (int i = 0; i < length; i++) {
                            long delay = delays[i];
                            Runnable runnable = new ScrollRestorer(activity, this.tab, view, itemUrl, loadTimestamp, targetScrollY);
                            view.postDelayed(runnable, delay);
                        }
                    }
                }
            }
        }

        BrowserTab2 tab2 = this.tab;
        BrowserActivity activity2 = this.activity;

        Set loginErrorIds3 = BrowserActivity.loginErrorIds;
        if (tab2 == activity2.getCurrentTab()) {
            View loadingBar = this.activity.loadingBar;
            if (loadingBar == null) {
                PlayerUtils.throwUninitialized("loadingBar");
                throw null;
            }
            // 8 is View.GONE, hiding the loading bar.
            loadingBar.setVisibility(8);

            AddressBarController addressBar = this.activity.addressBar;
            if (addressBar == null) {
                PlayerUtils.throwUninitialized("addressBar");
                throw null;
            }
            addressBar.showUrl(url);
        }

        view.postDelayed(new DelayedHideTask(this.tab, this.activity, 8), 1500L);

        BrowserActivity.detectMedia(this.activity, this.tab, url, view.getTitle());
        this.activity.saveTabs();

        // The page's navigator.languages is read only when no user agent override is set.
        if (this.activity.userAgentOverride == null) {
            BrowserActivity activity3 = this.activity;
            view.evaluateJavascript("navigator.languages", new LanguagesCallback(this, activity3));
        }

        // Video scanning runs right away, again through TabRunnable mode 1 after 2.5 s, and frames
        // are scanned after that.
        this.activity.scanPageVideos(this.tab, null);
        Runnable runnable = new TabRunnable(this.activity, this.tab, view, 1);
        view.postDelayed(runnable, 2500L);

        this.activity.scanFrames(this.tab, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        PlayerUtils.requireNotNullParameter(view, "view");
        PlayerUtils.requireNotNullParameter(url, "url");

        BrowserTab2 tab = this.tab;
        // Zeroing createdAt makes elapsedRealtime() minus createdAt the full time since boot, so
        // the 1.5 s popup window in shouldOverrideUrlLoading normally no longer applies after a
        // page has started.
        tab.createdAt = 0L;
        tab.counter = 0;
        Set loginErrorIds = BrowserActivity.loginErrorIds;
        BrowserActivity activity = this.activity;
        // startLoading runs before tab.reset() and before the new URL and the empty title are
        // stored.
        activity.startLoading(tab);
        tab.reset();
        tab.url = url;
        tab.title = "";
        // A leftover error from the previous page is cleared; the error page and found row are
        // only refreshed when this tab is visible.
        if (tab.error != null) {
            tab.error = null;
            if (tab == activity.getCurrentTab()) {
                activity.refreshErrorPage();
                activity.updateFoundRow();
            }
        }

        if (tab == activity.getCurrentTab()) {
            StreamHolder holder = activity.foundButton;
            if (holder == null) {
                PlayerUtils.throwUninitialized("foundButton");
                throw null;
            }
            if (holder.active) {
                holder.reset();
            }

            activity.updateFoundButton(tab);

            AddressBarController controller = activity.addressBar;
            if (controller == null) {
                PlayerUtils.throwUninitialized("addressBar");
                throw null;
            }
            controller.showUrl(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        PlayerUtils.requireNotNullParameter(view, "view");
        PlayerUtils.requireNotNullParameter(request, "request");
        PlayerUtils.requireNotNullParameter(error, "error");

        // Only main-frame errors are shown; failures of subresources and subframes are ignored.
        if (!request.isForMainFrame()) {
            return;
        }

        CharSequence description = error.getDescription();
        String desc;
        if (description != null) {
            desc = description.toString();
        } else {
            desc = null;
        }
        // A missing description becomes "" so that classify and BrowserError always receive a
        // string.
        if (desc == null) {
            desc = "";
        }
        int errorCode = error.getErrorCode();
        Set loginErrorIds = BrowserActivity.loginErrorIds;
        BrowserActivity activity = this.activity;
        // Treat the device as online unless the active network is known to lack internet access
        ConnectivityManager connectivityManager = activity.getSystemService(ConnectivityManager.class);
        // Starts as true so that a missing ConnectivityManager never makes the error look like an
        // offline case.
        boolean hasInternet = true;
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (capabilities == null || !capabilities.hasCapability(12)) {
                    hasInternet = false;
                }
            } else {
                hasInternet = false;
            }
        }
        ErrorKind errorKind = ErrorKind.Companion.classify(errorCode, desc, hasInternet);
        // A null kind from classify means this error is not shown to the user.
        if (errorKind == null) {
            return;
        }

        String url = request.getUrl().toString();
        PlayerUtils.requireNotNullNamed(url, "toString(...)");
        BrowserError browserError = new BrowserError(errorKind, url, desc);
        // Despite its name, this BrowserActivity.onPageFinished call is how the error reaches the
        // tab.
        BrowserActivity.onPageFinished(activity, this.tab, browserError);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        PlayerUtils.requireNotNullParameter(view, "view");
        PlayerUtils.requireNotNullParameter(handler, "handler");
        PlayerUtils.requireNotNullParameter(error, "error");

        // Every SSL error cancels the request, so there is never an option to proceed.
        handler.cancel();

        String errorUrl = error.getUrl();
        BrowserTab2 tab = this.tab;
        // The error is shown only when its URL equals the tab's stored URL or the view's URL;
        // other SSL failures are cancelled without any message.
        boolean urlMatchesTab = PlayerUtils.equalsNullable(errorUrl, tab.url);
        if (!urlMatchesTab) {
            String viewUrl = view.getUrl();
            urlMatchesTab = PlayerUtils.equalsNullable(error.getUrl(), viewUrl);
        }

        if (!urlMatchesTab) {
            return;
        }

        ErrorKind kind = ErrorKind.INSECURE;
        String url = error.getUrl();
        PlayerUtils.requireNotNullNamed(url, "getUrl(...)");
        // SSL errors carry no description, so an empty string is passed.
        BrowserError browserError = new BrowserError(kind, url, "");
        BrowserActivity.onPageFinished(this.activity, tab, browserError);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        PlayerUtils.requireNotNullParameter(view, "view");
        PlayerUtils.requireNotNullParameter(request, "request");
        boolean isMainFrame = request.isForMainFrame();
        BrowserActivity activity = this.activity;
        // Ad blocking applies only to requests that are not for the main frame; pages the user
        // navigates to are never blocked here.
        if (!isMainFrame) {
            HedgehogGrabberHelper helper = HedgehogGrabberHelper.kind1;

            Context appContext = activity.getApplicationContext();
            PlayerUtils.requireNotNullNamed(appContext, "getApplicationContext(...)");
            String s = request.getUrl().toString();
            PlayerUtils.requireNotNullNamed(s, "toString(...)");

            SharedPreferences adPrefs = appContext.getSharedPreferences("hedgehog_settings", 0);
            // Blocking is on by default when the preference has never been set.
            boolean adBlockEnabled = adPrefs.getBoolean("ad_block", true);
            if (adBlockEnabled) {
                Set adSet = helper.loadAdHostsCached(appContext);
                Object host;
                // A URL that java.net.URI cannot parse is turned into a Failure2, which gives a
                // null host and skips blocking.
                try {
                    URI uri = new URI(s);
                    host = uri.getHost();
                } catch (Throwable e) {
                    host = ResultUtils.createFailure(e);
                }
                String hostName = (String) (host instanceof Failure2 ? null : host);

                if (hostName != null) {
                    Locale locale = Locale.ROOT;
                    // The host is lowercased with Locale.ROOT and any leading dots are removed
                    // before lookup.
                    String candidate = StringUtils.trimStart(StringFormat.lowerCase(locale, "ROOT", hostName, locale, "toLowerCase(...)"), '.');
                    if (candidate != null) {
                        // Check the host and each of its parent domains against the ad host list
                        while (true) {
                            // Example: for "a.ads.example.com" the set is checked for
                            // "a.ads.example.com", "ads.example.com", "example.com" and "com", and
                            // the loop stops once no dot is left.
                            if (adSet.contains(candidate)) {
                                ByteArrayInputStream emptyStream = new ByteArrayInputStream(new byte[0]);
                                Map headers = EmptyMap.INSTANCE;
                                // Blocked requests get an empty 204 response instead of being
                                // loaded.
                                return new WebResourceResponse("text/plain", "utf-8", 204, "No Content", headers, emptyStream);
                            }

                            int dotIndex = StringUtils.indexOf(candidate, '.', 0, 6);
                            if (dotIndex < 0) {
                                break;
                            }
                            dotIndex++;
                            candidate = candidate.substring(dotIndex);
                            PlayerUtils.requireNotNullNamed(candidate, "substring(...)");
                        }
                    }
                }
            }
        }

        // Each header is found by a case-insensitive name match, and the first match wins; a
        // missing Accept or Sec-Fetch-Dest becomes "", while a missing Referer stays null.
        Map<String, String> requestHeaders = request.getRequestHeaders();

        Iterator<Map.Entry<String, String>> iterator = requestHeaders.entrySet().iterator();
        Map.Entry<String, String> acceptEntry = null;
        while (iterator.hasNext()) {
            Map.Entry<String, String> headerEntry = iterator.next();
            if (StringUtils2.equalsIgnoreCase(headerEntry.getKey(), "Accept")) {
                acceptEntry = headerEntry;
                break;
            }
        }
        String accept = acceptEntry != null ? acceptEntry.getValue() : null;
        if (accept == null) {
            accept = "";
        }

        Iterator<Map.Entry<String, String>> iterator1 = requestHeaders.entrySet().iterator();
        Map.Entry<String, String> fetchDestEntry = null;
        while (iterator1.hasNext()) {
            Map.Entry<String, String> headerEntry = iterator1.next();
            if (StringUtils2.equalsIgnoreCase(headerEntry.getKey(), "Sec-Fetch-Dest")) {
                fetchDestEntry = headerEntry;
                break;
            }
        }
        String fetchDest = fetchDestEntry != null ? fetchDestEntry.getValue() : null;
        if (fetchDest == null) {
            fetchDest = "";
        }

        Iterator<Map.Entry<String, String>> iterator2 = requestHeaders.entrySet().iterator();
        Map.Entry<String, String> refererEntry = null;
        while (iterator2.hasNext()) {
            Map.Entry<String, String> headerEntry = iterator2.next();
            if (StringUtils2.equalsIgnoreCase(headerEntry.getKey(), "Referer")) {
                refererEntry = headerEntry;
                break;
            }
        }
        String referer = refererEntry != null ? refererEntry.getValue() : null;

        String uri = request.getUrl().toString();
        PlayerUtils.requireNotNullNamed(uri, "toString(...)");
        // A request counts as video when Accept contains "video/" or Sec-Fetch-Dest equals "video"
        // ignoring case.
        boolean isVideo = StringUtils.contains(accept, "video/", false) || fetchDest.equalsIgnoreCase("video");
        Set loginErrorIds = BrowserActivity.loginErrorIds;
        activity.onMediaDetected(this.tab, uri, isVideo, referer);
        // Returning null lets the WebView load every request that was not blocked.
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        PlayerUtils.requireNotNullParameter(view, "view");
        PlayerUtils.requireNotNullParameter(request, "request");
        // Only main-frame, non-redirect navigations are checked, and only within 1.5 s of the
        // tab's createdAt time.
        if (request.isForMainFrame() && !request.isRedirect()) {
            long timeSinceCreated = SystemClock.elapsedRealtime() - this.tab.createdAt;
            if (timeSinceCreated < 1500L) {
                String currentUrl = view.getUrl();
                String newUrl = request.getUrl().toString();
                PlayerUtils.requireNotNullNamed(newUrl, "toString(...)");

                WebView.HitTestResult hitTest = view.getHitTestResult();
                PlayerUtils.requireNotNullNamed(hitTest, "getHitTestResult(...)");

                String hitTestExtra = hitTest.getExtra();
                // The tapped element's URL is only used when the hit test type is 7; any other
                // type counts as no tapped link.
                if (hitTest.getType() != 7) {
                    hitTestExtra = null;
                }

                String currentHost = MediaUtil.getHostWithoutWww(currentUrl);
                String newHost = MediaUtil.getHostWithoutWww(newUrl);
                // A null current host never counts as the same domain, even when the new host is
                // also null.
                boolean isSameDomain = currentHost != null && PlayerUtils.equalsNullable(currentHost, newHost);
                boolean hitTestStartsWithHttps = hitTestExtra != null &&
                        (StringUtils2.startsWith(hitTestExtra, "https://", true) ||
                                StringUtils2.startsWith(hitTestExtra, "http://", true));
                boolean extraHostMatches = false;
                if (hitTestStartsWithHttps) {
                    String hitTestHost = MediaUtil.getHostWithoutWww(hitTestExtra);
                    extraHostMatches = hitTestHost != null &&
                            PlayerUtils.equalsNullable(MediaUtil.getHostWithoutWww(hitTestExtra), newHost);
                }

                // A quick cross-site main-frame navigation not tied to the tapped link is treated as a popup
                if (!isSameDomain && !extraHostMatches) {
                    String blockedUrl = request.getUrl().toString();
                    PlayerUtils.requireNotNullNamed(blockedUrl, "toString(...)");
                    // Returning true cancels the navigation after the activity has been told which
                    // URL was blocked.
                    BrowserActivity.showPopupBlocked(this.activity, this.tab, blockedUrl);
                    return true;
                }
            }
        }
        // An allowed main-frame, non-redirect navigation first saves the tab's history; returning
        // false in both branches lets the WebView load the URL itself.
        if (request.isForMainFrame() && !request.isRedirect()) {
            BrowserActivity.saveTabHistory(this.tab, view, true);
            return false;
        }
        return false;
    }
}
