/*
 * Forwards one browser tab's WebView window, fullscreen, progress and title events to the tab and
 * its BrowserActivity. Popup requests are answered with a temporary WebView whose loading is
 * watched by PageLoadClient and reported to a DispatchLambda callback. Progress reaches the shared
 * loading bar only for the current tab. Titles trigger media detection and a tab save, and
 * fullscreen requests from background tabs are refused.
 */
package unnamed;

import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.Set;

public final class TabChromeClient extends WebChromeClient {
   public final BrowserTab2 tab;
   public final BrowserActivity activity;

   public TabChromeClient(BrowserTab2 tab, BrowserActivity activity) {
      this.tab = tab;
      this.activity = activity;
   }

   @Override
   public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
      long elapsedRealtime = SystemClock.elapsedRealtime();
      BrowserTab2 tab = this.tab;
      tab.createdAt = elapsedRealtime;
      BrowserActivity activity = this.activity;
      DispatchLambda windowCallback = new DispatchLambda(activity, tab, view, isUserGesture);
      WebView temporaryView = new WebView(activity);
      // For incognito tabs the temporary view goes to IncognitoDataManager.clearIncognito before
      // any client is attached or any page is loaded.
      if (tab.incognito) {
         SynchronizedLazy incognitoSupported = IncognitoDataManager.incognitoSupported;
         IncognitoDataManager.clearIncognito(temporaryView);
      }

      BoolRef settled = new BoolRef();
      temporaryView.setWebViewClient(new PageLoadClient(settled, temporaryView, windowCallback));
      WebView.WebViewTransport transport;
      Object message = resultMsg.obj;
      if (message instanceof WebView.WebViewTransport) {
         transport = (WebView.WebViewTransport)message;
      } else {
         transport = null;
      }

      if (transport == null) {
         MediaUtil.finishWebLoadingOnce(settled, temporaryView, windowCallback, null);
      } else {
         transport.setWebView(temporaryView);
         // Sending the message after setWebView is what makes WebView load the popup into the
         // temporary view.
         resultMsg.sendToTarget();
         temporaryView.postDelayed(new TaskRunner(5, settled, temporaryView, windowCallback), 10000L);
      }

      return true;
   }

   @Override
   public void onHideCustomView() {
      this.activity.backHandler.hideCustomView();
   }

   @Override
   public void onProgressChanged(WebView view, int newProgress) {
      // Progress is always stored on the tab, but the shared bar moves only while this tab is
      // loading and is the current one.
      this.tab.progress = newProgress;
      if (this.tab.loading) {
         Set loginErrorIds = BrowserActivity.loginErrorIds;
         if (this.tab == this.activity.getCurrentTab()) {
            BrowserActivity activity = this.activity;
            ProgressBar loadingBar = activity.loadingBar;
            loadingBar.setProgress(newProgress);
         }
      }

   }

   @Override
   public void onReceivedTitle(WebView view, String title) {
      String title2 = title;
      // A null title is stored on the tab as an empty string, while detectMedia still receives the
      // original, possibly null, title.
      if (title == null) {
         title2 = "";
      }

      this.tab.title = title2;
      BrowserActivity.detectMedia(this.activity, this.tab, view.getUrl(), title);
      this.activity.saveTabs();
   }

   @Override
   public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
      Set loginErrorIds = BrowserActivity.loginErrorIds;
      BrowserActivity activity = this.activity;
      // The custom view is refused by reporting it hidden straight away, unless this tab is
      // current, still has a WebView and the activity is not finishing.
      if (this.tab != activity.getCurrentTab() || this.tab.webView == null || activity.isFinishing()) {
         callback.onCustomViewHidden();
      } else {
         WebView tabView = this.tab.webView;
         FullscreenState fullscreen = activity.backHandler;
         fullscreen.showCustomView(tabView, view, callback);
      }

   }
}
