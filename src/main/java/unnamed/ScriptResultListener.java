/*
 * Receives the page HTML produced by a WebView script evaluation and hands usable content to a
 * waiting thread through a shared ConnectionHolder and a CountDownLatch. Good HTML is stored and
 * the latch is released. Blank or undecodable results, and challenge pages, instead post retryTask
 * again after one second, as long as the latch is still open.
 */
package unnamed;

import android.os.Handler;
import android.webkit.ValueCallback;

import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;

public final class ScriptResultListener implements ValueCallback {
   public final BrowserServiceTask retryTask;
   public final String pageUrl;
   public final ConnectionHolder result;
   public final CountDownLatch latch;
   public final Handler handler;

   public ScriptResultListener(BrowserServiceTask retryTask, String pageUrl, ConnectionHolder result, CountDownLatch latch, Handler handler) {
      this.retryTask = retryTask;
      this.pageUrl = pageUrl;
      this.result = result;
      this.latch = latch;
      this.handler = handler;
   }

   @Override
   public final void onReceiveValue(Object obj) {
      String json = (String)obj;

      Object decoded;
      try {
         // The script result arrives as a JSON string literal
         decoded = new JSONArray("[" + json + "]").getString(0);
      } catch (Throwable e) {
         decoded = ResultUtils.createFailure(e);
      }

      if (decoded instanceof Failure2) {
         decoded = null;
      }

      String html = (String)decoded;
      CountDownLatch latch = this.latch;
      if (html != null && !StringUtils.isBlank(html)) {
         String pageUrl = this.pageUrl;
         RegexPattern videoPattern = VideoPageParser.VIDEO_URL_PATTERN;
         // Pages that VideoPageParser.isLinkAjPage recognises, or that contain either anti-bot
         // challenge marker, count as not ready and fall through to the retry below.
         if (!VideoPageParser.isLinkAjPage(pageUrl, html) && !StringUtils.contains(html, "/cdn-cgi/challenge-platform/", false) && !StringUtils.contains(html, "<title>Just a moment...</title>", false)) {
            this.result.value = html;
            latch.countDown();
            return;
         }
      }

      // Once the latch has reached zero a result has already been delivered, so no further retry
      // is scheduled.
      if (latch.getCount() > 0L) {
         handler.postDelayed(retryTask, 1000L);
      }

   }
}
