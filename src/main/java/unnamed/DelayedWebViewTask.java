/*
 * A Runnable tied to a BaseWebLoginActivity, whose kind selects one of four deferred actions on
 * that activity: report a page load that has timed out, run a page script that restores fields,
 * pass cookie-sync work to the UI thread, or clear the flushing flag.
 */
package unnamed;

public final class DelayedWebViewTask implements Runnable {
    public final int kind;
    public final BaseWebLoginActivity owner;

    public DelayedWebViewTask(BaseWebLoginActivity baseWebLoginActivity, int i) {
        this.kind = i;
        this.owner = baseWebLoginActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BaseWebLoginActivity baseWebLoginActivity = this.owner;
                String pageUrl = baseWebLoginActivity.currentUrl;
                // A load counts as timed out only when the activity knows a URL, is not destroyed
                // and the WebView's progress is still under 100; the error is shown before loading
                // is stopped.
                if (pageUrl != null && !baseWebLoginActivity.isDestroyed() && baseWebLoginActivity.getWebView().getProgress() < 100) {
                    String code = "ERR_TIMED_OUT (25 s)";
                    BrowserError error = new BrowserError(ErrorKind.UNREACHABLE, pageUrl, code);
                    baseWebLoginActivity.showError(error);
                    baseWebLoginActivity.getWebView().stopLoading();
                }
                return;
            }
            case 1: {
                BaseWebLoginActivity baseWebLoginActivity2 = this.owner;
                if (!baseWebLoginActivity2.isDestroyed()) {
                    // The script checks that the function exists before calling it, so pages
                    // without it do nothing; the result is discarded because the callback is null.
                    String js = "window.__hedgehogRestoreFields&&__hedgehogRestoreFields()";
                    baseWebLoginActivity2.getWebView().evaluateJavascript(js, null);
                }
                return;
            }
            case 2: {
                BaseWebLoginActivity baseWebLoginActivity3 = this.owner;
                // With sync disabled, a task of kind 3 is queued on the UI thread, and that task
                // only clears flushing; otherwise an ActionTask carrying the page title runs there
                // instead.
                if (!baseWebLoginActivity3.isCookieSyncEnabled()) {
                    baseWebLoginActivity3.runOnUiThread(new DelayedWebViewTask(baseWebLoginActivity3, 3));
                } else {
                    String title = baseWebLoginActivity3.getPageTitle();
                    ActionTask task = new ActionTask(baseWebLoginActivity3, title, 27);
                    baseWebLoginActivity3.runOnUiThread(task);
                }
                return;
            }
            default: {
                BaseWebLoginActivity baseWebLoginActivity4 = this.owner;
                baseWebLoginActivity4.flushing = false;
                return;
            }
        }
    }
}
