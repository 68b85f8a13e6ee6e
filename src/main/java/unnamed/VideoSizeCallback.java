package unnamed;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;

/**
 * Gets "WIDTHxHEIGHT" of the fullscreen video: turns the screen to match the video's shape, or
 * asks again later while the size is not known yet.
 */
public final class VideoSizeCallback implements ValueCallback {
    public final FullscreenState tracker;
    public final WebView webView;
    public final int tries;

    public VideoSizeCallback(FullscreenState tracker, WebView webView, int tries) {
        this.tracker = tracker;
        this.webView = webView;
        this.tries = tries;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String size;
        try {
            size = new JSONArray("[" + value + "]").getString(0);
        } catch (Throwable e) {
            size = "";
        }
        int x = size.indexOf('x');
        if (x <= 0 || tracker.webView != webView || tracker.customView == null) {
            if (tracker.webView == webView && tracker.customView != null) {
                webView.postDelayed(new DispatchTask2(tracker, webView, tries, 1), 500L);
            }
            return;
        }
        int width = Integer.parseInt(size.substring(0, x));
        int height = Integer.parseInt(size.substring(x + 1));
        // 6 is SENSOR_LANDSCAPE and 7 SENSOR_PORTRAIT.
        tracker.activity.setRequestedOrientation(width > height ? 6 : 7);
    }
}
