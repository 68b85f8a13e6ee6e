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

    public Long duration;
    public final CookieManager cookies;
    public final LinkedHashSet trackedUrls;
    public final LinkedHashMap pendingFormats;
    public final LinkedHashMap mediaCache;
    /**
     * The only map here that tolerates concurrent access. The LinkedHash collections do not.
     */
    public final ConcurrentHashMap requestCache;
    public Integer quality;
    public VideoInfo resolvedMedia;
    public final LinkedHashMap extraData;
    public String resolvedUrl;
    public boolean loading;
    public ResolverException error;
    public boolean resolved;
    public final TabHistory counter;
    public WebView webView;
    public BrowserError failure;
    public Bundle savedState;
    public int loadProgressCount;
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
                android.webkit.CookieManager cookieManager = nw0.R().S().Q();
                PlayerUtils.requireNotNullNamed(cookieManager, "getCookieManager(...)");
                cookieManager2 = cookieManager;
            }
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            PlayerUtils.requireNotNullNamed(cookieManager, "getInstance(...)");
            cookieManager2 = cookieManager;
        }
        this.cookies = cookieManager2;
        this.trackedUrls = new LinkedHashSet();
        this.pendingFormats = new LinkedHashMap();
        this.mediaCache = new LinkedHashMap();
        this.requestCache = new ConcurrentHashMap();
        this.extraData = new LinkedHashMap();
        this.counter = new TabHistory(0);
    }

    /**
     * Clears resolution and cached media state only. url, title, cookies, webView, failure,
     * savedState and counter are kept.
     */
    public final void reset() {
        this.trackedUrls.clear();
        this.pendingFormats.clear();
        this.extraData.clear();
        this.mediaCache.clear();
        this.requestCache.clear();
        this.pendingUrl = null;
        this.resolvedMedia = null;
        this.resolvedUrl = null;
        this.error = null;
        this.quality = null;
    }
}
