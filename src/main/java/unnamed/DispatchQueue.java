package unnamed;

import android.webkit.WebView;

import app.hedgehog.grabber.ui.BrowserActivity;

/**
 * Kind 2: opens a new window asked for by a user gesture in a browser tab, once the link under
 * the pointer is known (DispatchLambda). The new tab keeps the opener and its incognito mode.
 */
public final class DispatchQueue implements Transformer {
    public final BrowserActivity activity;
    public final BrowserTab2 tab;
    public final WebView view;
    public final String url;
    public final int kind;

    public DispatchQueue(BrowserActivity activity, BrowserTab2 tab, WebView view, String url, int kind) {
        this.activity = activity;
        this.tab = tab;
        this.view = view;
        this.url = url;
        this.kind = kind;
    }

    /** The tapped link wins; without one, the window's own URL opens. */
    @Override
    public final Object transform(Object href) {
        String link = (String) href;
        // The link may come back after the tab was closed or given a new WebView.
        if (activity.isFinishing() || activity.isDestroyed() || tab.webView != view) {
            return Unit2.INSTANCE;
        }
        String target = link == null || link.isBlank() ? url : link;
        BrowserActivity.openTab(activity, target, tab, tab.incognito ? 0 : 2);
        return Unit2.INSTANCE;
    }
}
