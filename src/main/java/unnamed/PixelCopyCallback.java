/*
 * Receives the result of a PixelCopy into a tab's bitmap and stores the bitmap as that tab's
 * thumbnail. For non-incognito tabs it also hands the bitmap to the browser's file executor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import app.hedgehog.grabber.ui.BrowserActivity;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
  public final BrowserActivity browser;
  public final BrowserTab2 tab;
  public final Bitmap bitmap;
  public final ValueProvider callback;

  public PixelCopyCallback(BrowserActivity browser, BrowserTab2 tab, Bitmap bitmap, ValueProvider callback) {
    this.browser = browser;
    this.tab = tab;
    this.bitmap = bitmap;
    this.callback = callback;
  }

  @Override
  public void onPixelCopyFinished(int result) {
    if (result == PixelCopy.SUCCESS) {
      // A tab closed while the copy ran is no longer in browser.tabs, so its bitmap is dropped.
      if (browser.tabs.contains(tab)) {
        tab.thumbnail = bitmap;
        if (!tab.incognito) {
          browser.fileExecutor.execute(new TaskRunner(2, browser, tab, bitmap));
        }
      }
    }

    // The callback runs on every result, failures included, so the caller always gets its
    // completion signal.
    callback.getValue2();
  }
}
