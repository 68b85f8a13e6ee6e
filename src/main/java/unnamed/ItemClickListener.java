package unnamed;

import android.view.View;
import android.webkit.WebView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;

/**
 * A row of the browser's video chooser: a locked quality offers Pro, any other starts the
 * download of its video with the page's title and the media's cookies.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final boolean locked;
    public final BrowserActivity activity;
    public final boolean isAd;
    public final BottomSheetDialog dialog;
    public final Choice choice;

    public ItemClickListener(boolean locked, BrowserActivity activity, boolean isAd, BottomSheetDialog dialog, Choice choice) {
        this.locked = locked;
        this.activity = activity;
        this.isAd = isAd;
        this.dialog = dialog;
        this.choice = choice;
    }

    @Override
    public final void onClick(View view) {
        if (locked) {
            ((ProGate) activity.premiumLazy.getValue()).showUpsell(R.string.free_quality_pro);
            return;
        }
        dialog.dismissAnimated();
        BrowserTab2 tab = activity.getCurrentTab();
        WebView webView = tab.webView;
        String pageUrl = webView != null ? webView.getUrl() : null;
        String title = choice.title;
        if (title == null && webView != null) {
            title = webView.getTitle();
        }
        // A site that set no cookies has none for the media: the download takes an empty one.
        String cookie = tab.cookies.getCookie(choice.url);
        new DownloadTask(activity, pageUrl == null ? "" : pageUrl, choice, title, cookie != null ? cookie : "").getValue2();
    }
}
