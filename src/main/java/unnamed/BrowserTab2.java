package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-tab state. The collections are final, so reset clears them in place and existing references
 * stay valid.
 */
public final class BrowserTab2 {
    public final long tabId;
    public String url;
    public String title;
    public final boolean incognito;
    public Bitmap thumbnail;
    public int progress;
    public String pendingUrl;

    /** The id of the tab that opened this one, or null. */
    public Long duration;
    public final CookieManager cookies;
    /** Media URLs found on the page, in the order found. */
    public final LinkedHashSet mediaQueue;
    /** When each media URL was found (elapsedRealtime). */
    public final LinkedHashMap foundTimes;
    /** The referer each media URL was requested with. */
    public final LinkedHashMap referers;
    /** How many videos a media URL stands for, where known. */
    public final LinkedHashMap videoCounts;
    /**
     * Metadata the page reported per media URL. The only map here that tolerates concurrent
     * access; the LinkedHash collections do not.
     */
    public final ConcurrentHashMap mediaCache;
    /** The number of videos found by the last search, or null. */
    public Integer quality;
    public VideoInfo resolvedMedia;
    public String resolvedPageUrl;
    public ResolverException resolveError;
    public boolean loading;
    public BrowserError error;
    /** Set when the page is restored from history, so its scroll position is restored too. */
    public boolean resolved;
    public final TabHistory history;
    /** Popups blocked since the page started loading. */
    public int counter;
    public WebView webView;
    public Bundle savedState;
    public long startTime;
    public long lastUpdated;
    public long createdAt;


    public BrowserTab2(long tabId) {
        // Empty url and title, not incognito, so it shares the global CookieManager.
        this(tabId, "", "", false);
    }

    public BrowserTab2(long tabId, String url, String string2, boolean z) {
        PlayerUtils.requireNotNullParameter(url, "url");
        PlayerUtils.requireNotNullParameter(string2, "title");
        this.tabId = tabId;
        this.url = url;
        this.title = string2;
        this.incognito = z;
        CookieManager cookieManager2 = null;
        // Incognito tabs get a separate cookie manager only when
        // IncognitoDataManager.isSupported(). Otherwise they share the global one with normal
        // tabs.
        if (z) {
            if (!IncognitoDataManager.isSupported()) {
                CookieManager instance = CookieManager.getInstance();
                PlayerUtils.requireNotNullNamed(instance, "getInstance(...)");
                cookieManager2 = instance;
            } else {
                CookieManager cookieManager = DigestHolder.getInstance().getOrCreateProfile("incognito").cookieManager();
                PlayerUtils.requireNotNullNamed(cookieManager, "getCookieManager(...)");
                cookieManager2 = cookieManager;
            }
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            PlayerUtils.requireNotNullNamed(cookieManager, "getInstance(...)");
            cookieManager2 = cookieManager;
        }
        this.cookies = cookieManager2;
        this.mediaQueue = new LinkedHashSet();
        this.foundTimes = new LinkedHashMap();
        this.referers = new LinkedHashMap();
        this.videoCounts = new LinkedHashMap();
        this.mediaCache = new ConcurrentHashMap();
        this.history = new TabHistory();
    }

    /**
     * Clears resolution and found media only. url, title, cookies, webView, error, savedState and
     * history are kept.
     */
    public final void reset() {
        this.mediaQueue.clear();
        this.foundTimes.clear();
        this.referers.clear();
        this.videoCounts.clear();
        this.mediaCache.clear();
        this.pendingUrl = null;
        this.resolvedMedia = null;
        this.resolvedPageUrl = null;
        this.resolveError = null;
        this.quality = null;
    }
}
