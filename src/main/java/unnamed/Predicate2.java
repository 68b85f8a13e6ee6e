package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import app.hedgehog.grabber.download.DownloadService;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.HomeActivity;

import kotlin.jvm.functions.Function0;

/** The browser's one-argument callbacks, chosen by kind. */
public final class Predicate2 implements Transformer, Function0 {
    public final BrowserActivity activity;
    public final int kind;

    public Predicate2(BrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The download service calls its listeners without an argument. */
    @Override
    public final Object invoke() {
        return transform(DownloadService.running);
    }

    @Override
    public final Object transform(Object value) {
        BrowserActivity activity = this.activity;
        switch (kind) {
            case 0:
            case 9:
            case 10:
                // A start-page tile, a history entry or a bookmark opens in the current tab.
                activity.loadUrl(activity.getCurrentTab(), (String) value);
                break;
            case 1: {
                // Stop loading.
                BrowserTab2 tab = activity.getCurrentTab();
                WebView webView = tab.webView;
                if (webView != null) {
                    webView.stopLoading();
                }
                tab.loading = false;
                activity.loadingBar.setVisibility(8);
                break;
            }
            case 2: {
                // Text entered in the address bar: an address to open or words to search for.
                String url = UrlUtils2.resolveInput((String) value, BrowserUtils.getSearchEngine(activity));
                if (url != null) {
                    activity.loadUrl(activity.getCurrentTab(), url);
                }
                break;
            }
            case 3: {
                // A blocked popup opened after all, in a new tab that remembers its opener and,
                // like the link menu, keeps an incognito opener's mode (mask 0 incognito, 2 not).
                BrowserTab2 opener = activity.getCurrentTab();
                BrowserActivity.openTab(activity, (String) value, opener, opener.incognito ? 0 : 2);
                break;
            }
            case 4:
                // The downloads icon moves while the download service runs.
                if ((Boolean) value) {
                    activity.navigationState.start();
                } else {
                    activity.navigationState.stop();
                }
                break;
            case 5: {
                NavItem item = (NavItem) value;
                if (item != NavItem.BROWSER) {
                    Intent intent = new Intent(activity, HomeActivity.class).putExtra("nav_section", item.name());
                    MediaUtils2.startActivityWithoutAnimation(activity, intent);
                }
                break;
            }
            case 6: {
                // A tab's thumbnail for the tab switcher: kept in memory, else from its preview file.
                BrowserTab2 tab = findTab(((Number) value).longValue());
                if (tab == null) {
                    return null;
                }
                Bitmap thumbnail = tab.thumbnail;
                if (thumbnail == null && !tab.incognito) {
                    thumbnail = BitmapFactory.decodeFile(activity.getPreviewFile(tab).getPath());
                }
                return thumbnail;
            }
            case 7:
                activity.selectTab(((Number) value).intValue());
                break;
            case 8: {
                BrowserTab2 tab = findTab(((Number) value).longValue());
                return tab != null && tab.incognito;
            }
            default:
                // The private toggle of the video chooser.
                activity.pendingUpdate = (Boolean) value;
                break;
        }
        return Unit2.INSTANCE;
    }

    public final BrowserTab2 findTab(long tabId) {
        for (Object tab : activity.tabs) {
            if (((BrowserTab2) tab).tabId == tabId) {
                return (BrowserTab2) tab;
            }
        }
        return null;
    }
}
