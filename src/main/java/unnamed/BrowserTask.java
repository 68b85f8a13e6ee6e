/*
 * Adapts one callback to four browser and episode flows, picking one by taskType when transform is
 * called. The constructors put their arguments into the shared owner, tab, extra and url fields,
 * and transform casts them back. Each taskType must therefore be paired with the constructor
 * layout it expects. Flows 0 and 1 hand an embed result to the activity's worker pool, flow 2
 * checks a URL before loading it into a tab, and the default flow asks a series source for a video
 * option.
 */
package unnamed;


import kotlin.jvm.internal.Intrinsics;
import android.webkit.WebView;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.List;
import java.util.Set;

/**
 * Callback whose behavior is selected by {@code taskType}; the captured values are stored
 * generically and cast where they are used.
 */
public final class BrowserTask implements Transformer {

    /**
     * Values 0, 1 and 2 select the matching switch case; any other value, including the 3 set by
     * the series constructor, runs the default case.
     */
    public final int taskType;

    public final Object owner;
    public final Object tab;
    public final Object extra;
    public final String url;

    /**
     * Builds the default-case task: tab holds the referer and extra holds the user agent, not a
     * tab or page data.
     */
    public BrowserTask(VideoSeries series, String requestUrl, String userAgent, String referer) {
        taskType = 3;
        this.owner = series;
        this.url = requestUrl;
        this.extra = userAgent;
        this.tab = referer;
    }

    /**
     * Lets the caller choose taskType; case 1 casts extra to a list of strings and case 2 casts it
     * to a WebView, so extra must match the type chosen.
     */
    public BrowserTask(BrowserActivity activity, BrowserTab2 browserTab, Object extra, String snapshot, int taskType) {
        this.taskType = taskType;
        owner = activity;
        tab = browserTab;
        this.extra = extra;
        url = snapshot;
    }

    /**
     * Stores the third argument in url and the title in extra, the reverse of their parameter
     * order.
     */
    public BrowserTask(BrowserActivity activity, BrowserTab2 browserTab, String extra, String tabTitle) {
        taskType = 0;
        owner = activity;
        tab = browserTab;
        url = extra;
        this.extra = tabTitle;
    }

    @Override
    public final Object transform(Object value) {
        switch (taskType) {
            case 0: {
                final BrowserActivity activity = (BrowserActivity) owner;
                final BrowserTab2 browserTab = (BrowserTab2) tab;
                String title = (String) extra;
                Embed embed = (Embed) value;
                Set ids = BrowserActivity.loginErrorIds;
                // A null embed starts no work, and Unit2.INSTANCE is still returned.
                if (embed != null) {
                    ActionCallback task = new ActionCallback(
                            embed, title, 2);
                    activity.workerPool.execute(new TaskRunnable2((Object) activity, (Object) task, (Object) url, (Object) browserTab, 0));
                }
                return Unit2.INSTANCE;
            }
            case 1: {
                final BrowserActivity activity = (BrowserActivity) owner;
                final BrowserTab2 browserTab = (BrowserTab2) tab;
                List<String> snapshot = (List<String>) extra;
                Embed embed = (Embed) value;
                Set ids = BrowserActivity.loginErrorIds;
                // Both branches need the activity to be alive and this tab to still be current; if
                // the user has switched tabs, neither runs. With an embed, the generation number
                // from beginVideoSearch travels with the PageLoadTask; without one, videos are
                // extracted directly from the snapshot.
                if (embed != null && !activity.isFinishing() && !activity.isDestroyed()
                        && browserTab == activity.getCurrentTab()) {
                    int gen = activity.beginVideoSearch(url);
                    WebView currentWebView = browserTab.webView;
                    String pageTitle = currentWebView != null ? currentWebView.getTitle() : null;
                    activity.workerPool.execute(
                            new PageLoadTask(activity, embed, pageTitle, url, gen, browserTab, snapshot, 2));
                } else if (!activity.isFinishing() && !activity.isDestroyed()
                        && browserTab == activity.getCurrentTab()) {
                    activity.extractVideos(browserTab, snapshot, url);
                }
                return Unit2.INSTANCE;
            }
            case 2: {
                final BrowserActivity activity = (BrowserActivity) owner;
                final BrowserTab2 browserTab = (BrowserTab2) tab;
                final WebView view = (WebView) extra;
                String newUrl = (String) value;
                // Returns early when the tab's WebView has been replaced since the task was made,
                // so a late result cannot load into a different view.
                if (activity.isFinishing() || activity.isDestroyed() || browserTab.webView != view) {
                    return Unit2.INSTANCE;
                }
                Intrinsics.checkNotNullParameter(url, "url");
                if (newUrl == null || (!StringUtils2.startsWith(newUrl, "https://", true) && !StringUtils2.startsWith(newUrl, "http://", true))) {
                    // Missing or non-http(s) URL.
                    BrowserActivity.showPopupBlocked(activity, browserTab, url);
                } else if (MediaUtil.getHost(newUrl) != null
                        && (Intrinsics.areEqual(MediaUtil.getHost(newUrl), MediaUtil.getHost(url)))) {
                    // Same host as the requested URL.
                    activity.loadUrl(browserTab, url);
                } else {
                    // A different or unknown host ends in the same popup-blocked notice as a bad
                    // scheme.
                    BrowserActivity.showPopupBlocked(activity, browserTab, url);
                }
                return Unit2.INSTANCE;
            }
            default: {
                VideoSeries series = (VideoSeries) owner;
                String userAgent = (String) extra;
                String referer = (String) tab;
                Episode episode = (Episode) value;
                Intrinsics.checkNotNullParameter(episode, "it");
                Object domainEpisode;
                // Any throwable from selectOption, not only checked ones, becomes a failure value,
                // so the method returns null instead of throwing.
                try {
                    domainEpisode = series.source.selectOption(
                            episode, url, userAgent, referer);
                } catch (Throwable err) {
                    domainEpisode = ResultUtils.createFailure(err);
                }
                return (PageVideoOption) (domainEpisode instanceof Failure2 ? null
                        : domainEpisode);
            }
        }
    }
}
