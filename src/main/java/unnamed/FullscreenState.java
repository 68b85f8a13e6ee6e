package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.hedgehog.grabber.ui.BrowserActivity;

/**
 * A page's video in fullscreen: its custom view covers the window, the system bars are hidden and
 * the orientation follows the video's shape until it is left.
 */
public final class FullscreenState {
    public final BrowserActivity activity;
    public View customView;
    public WebView webView;
    public WebChromeClient.CustomViewCallback callback;
    public int savedOrientation;

    public FullscreenState(BrowserActivity activity) {
        this.activity = activity;
    }

    public final void showCustomView(WebView tabView, View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time; a second request is declined.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        webView = tabView;
        this.callback = callback;
        savedOrientation = activity.getRequestedOrientation();
        view.setBackgroundColor(0xFF000000);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(-1, -1));
        activity.getWindow().getInsetsController().hide(WindowInsets.Type.systemBars());
        // The video's size is known only once it plays, so it is asked for a few times.
        tabView.postDelayed(new DispatchTask2(this, tabView, 10, 1), 300L);
    }

    public final void hideCustomView() {
        View view = customView;
        if (view == null) {
            return;
        }
        customView = null;
        webView = null;
        callback = null;
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(view);
        activity.getWindow().getInsetsController().show(WindowInsets.Type.systemBars());
        activity.setRequestedOrientation(savedOrientation);
    }

    /** Leaves fullscreen, telling the page its custom view is gone. */
    public final void exit() {
        WebChromeClient.CustomViewCallback pending = callback;
        if (customView == null) {
            return;
        }
        hideCustomView();
        pending.onCustomViewHidden();
    }
}
