/*
 * Queues a media download in two steps. A task built with the String-first constructor (mode 0)
 * asks the activity's lazily created ProGate to open a page and passes it a mode-1 task. When that
 * mode-1 task runs, it resolves a file name, resolution, user agent and headers from the Choice.
 * It then enqueues the download through ContextKey.enqueue and shows a toast.
 */
package unnamed;

import android.widget.Toast;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;
import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class DownloadTask implements ValueProvider {

    /**
     * Either 0 or 1, fixed by which constructor ran: the Choice-first constructor gives 1 and the
     * String-first one gives 0.
     */
    public final int mode;
    public final BrowserActivity activity;
    public final Choice info;
    public final String referer;
    public final String url;
    public final String userAgent;

    public DownloadTask(BrowserActivity activity, Choice choice, String url, String referer, String userAgent) {
        this.mode = 1;
        this.activity = activity;
        this.info = choice;
        this.url = url;
        this.referer = referer;
        this.userAgent = userAgent;
    }

    public DownloadTask(BrowserActivity activity, String url, Choice choice, String referer, String userAgent) {
        this.mode = 0;
        this.activity = activity;
        this.url = url;
        this.info = choice;
        this.referer = referer;
        this.userAgent = userAgent;
    }

    @Override
    public final Object getValue2() {
        switch (mode) {
            case 0:
                BrowserActivity activity = this.activity;
                String url = this.url;
                Choice info = this.info;
                String referer = this.referer;
                String userAgent = this.userAgent;
                // Opens url, or info.url when url is blank. The mode-1 task receives referer in
                // its url slot and url in its referer slot. So in mode 1 the url field holds this
                // task's referer and the referer field holds the requested URL.
                Set loginErrorIds = BrowserActivity.loginErrorIds;
                ((ProGate) activity.premiumLazy.getValue()).openPage(StringUtils.isBlank(url) ? info.url : url, new DownloadTask(activity, info, referer, url, userAgent));
                break;
            default:
                BrowserActivity activity2 = this.activity;
                Choice info2 = this.info;
                String url2 = this.url;
                String referer2 = this.referer;
                String userAgent2 = this.userAgent;
                Set loginErrorIds2 = BrowserActivity.loginErrorIds;
                boolean running = DownloadService.running;
                String mediaUrl = info2.url;
                // The file name comes from referer2 through fileNameOf, else from info2.referer,
                // else it is referer2 as is. For example, when fileNameOf returns null and
                // info2.referer is null, the raw referer2 string is used.
                String fileName = Comparators.fileNameOf(referer2);
                if (fileName == null) {
                    fileName = info2.referer;
                    if (fileName == null) {
                        fileName = referer2;
                    }
                }
                String variantUrl = info2.variantUrl;
                String resolution = info2.resolution;
                // A resolution equal to the localized unknown-value string is treated as missing
                // before it is formatted with the width.
                if (PlayerUtils.equalsNullable(resolution, activity2.getString(R.string.value_unknown))) {
                    resolution = null;
                }
                String formattedResolution = NumberParser.formatResolution(resolution, info2.width);
                Long sizeBytes = info2.sizeBytes;
                Long durationSeconds = info2.durationSeconds;
                String effectiveUserAgent = info2.userAgent;
                // The Choice's own user agent wins; the activity's current one is only the
                // fallback.
                if (effectiveUserAgent == null) {
                    effectiveUserAgent = activity2.currentUserAgent;
                }
                // The header is only considered when the activity has a userAgentOverride and the
                // Choice carries no user agent of its own.
                String acceptLanguageValue = activity2.userAgentOverride;
                Map headers = info2.headers;
                // Add an Accept-Language header unless one is already present.
                if (acceptLanguageValue != null && info2.userAgent == null) {
                    Set setKeySet = info2.headers.keySet();
                    boolean matched = false;
                    // A null or empty key set counts as no match, so the header is then added.
                    if (setKeySet != null && !setKeySet.isEmpty()) {
                        Iterator it = setKeySet.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            if (StringUtils2.matchesHeader((String) it.next(), "Accept-Language")) {
                                matched = true;
                                break;
                            }
                        }
                    }
                    headers = matched ? info2.headers : MapUtils.plus(info2.headers, new Pair3("Accept-Language", acceptLanguageValue));
                }
                // The referer goes to enqueue only when it is non-blank, otherwise null.
                ContextKey.enqueue(activity2, mediaUrl, url2, fileName, userAgent2, variantUrl, formattedResolution, sizeBytes, null, false, null, null, durationSeconds, false, null, null, effectiveUserAgent, headers, null, false, null, null, activity2.pendingUpdate, null, null, null, !StringUtils.isBlank(referer2) ? referer2 : null, null, 196931328);
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity2, R.string.added_to_downloads, 0).show();
                break;
        }
        return Unit2.INSTANCE;
    }
}
