/*
 * Hosts a web login page in a WebView placed under a header, a description text and a horizontal
 * loading bar, with an error page stacked over the WebView in one frame. Subclasses supply the
 * start URL, the texts, the page title and the test for login URLs. onCreate builds the layout,
 * then loads or restores the page and arms the 25-second loading timeout; on first creation it
 * also shows a notice dialog naming the start URL's host. Cookie flushes hand a follow-up task to
 * a single-thread executor. The lifecycle methods post and remove the poll, timeout and focus
 * tasks on the WebView's handler.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BaseActivity;

import java.net.URI;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public abstract class BaseWebLoginActivity extends BaseActivity {
    /**
     * Set by startLoading and cleared by showError.
     */
    public String currentUrl;
    public ErrorPage errorPage;
    /**
     * URL of the last error shown by showError; resetErrorPage sets it back to null.
     */
    public String errorUrl;
    public ProgressBar loadingBar;
    /**
     * Set on first creation when the notice dialog is shown; while true, flushCookiesAsync does
     * nothing.
     */
    public boolean noticeShown;
    public WebView webView;
    /**
     * Set when a flush starts; while true, further flush requests are ignored.
     */
    public boolean flushing;
    /**
     * Runs the follow-up work of cookie flushes one task at a time; it is shut down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posted 25 seconds after each startLoading call; showError and onDestroy remove it.
     */
    public final DelayedWebViewTask loadingTimeout = new DelayedWebViewTask(this, 0);
    /**
     * Posted one second after onResume only when shouldPoll returns true, and removed in onPause.
     */
    public final DelayedTask pollTask = new DelayedTask(this, 11);

    /**
     * Returns the view created in onCreate; before that it throws through throwUninitialized
     * instead of returning null.
     */
    public final WebView getWebView() {
        WebView webView = this.webView;
        if (webView != null) {
            return webView;
        }
        PlayerUtils.throwUninitialized("web");
        throw null;
    }

    /**
     * Flushes the cookie store on the calling thread, then queues the follow-up task on the
     * executor.
     */
    public final void flushCookiesAsync() {
        if (this.flushing || this.noticeShown) {
            return;
        }
        this.flushing = true;
        CookieManager.getInstance().flush();
        DelayedWebViewTask delayedWebViewTask = new DelayedWebViewTask(this, 2);
        this.executor.execute(delayedWebViewTask);
    }

    public boolean isCookieSyncEnabled() {
        return true;
    }

    public abstract String rewriteUrl(String str);

    public abstract int getDescriptionRes();

    public abstract int getBannerTextRes();

    /**
     * Default hook returns false, so onResume posts no poll task unless a subclass overrides it.
     */
    public boolean shouldPoll() {
        return false;
    }

    /**
     * Clears the recorded error URL and hides the error page by passing no error and false.
     */
    public final void resetErrorPage() {
        this.errorUrl = null;
        ErrorPage errorPage = this.errorPage;
        if (errorPage != null) {
            errorPage.show(null, false);
        } else {
            PlayerUtils.throwUninitialized("errorPage");
            throw null;
        }
    }

    public abstract boolean isLoginUrl(String str);

    /**
     * Builds an Intent from either an "intent:" URI or a plain URL. Any parse failure is wrapped
     * as a Failure2 and turned into null, so nothing is launched.
     */
    public void openExternalIntent(String str) {
        Object intent;
        try {
            if (StringUtils2.startsWith(str, "intent:", false)) {
                // Flag 1 is Intent.URI_INTENT_SCHEME, which parses the "intent:" form with its
                // extras.
                intent = Intent.parseUri(str, 1);
            } else {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            }
        } catch (Throwable th) {
            intent = ResultUtils.createFailure(th);
        }
        Object intent2 = intent instanceof Failure2 ? null : intent;
        Intent intent3 = (Intent) intent2;
        if (intent3 != null) {
            // BROWSABLE is added and the component and selector are cleared, so the target is
            // resolved from action and data rather than from a class named in the URI.
            intent3.addCategory("android.intent.category.BROWSABLE");
            intent3.setComponent(null);
            intent3.setSelector(null);
            try {
                startActivity(intent3);
            } catch (ActivityNotFoundException e) {
                String stringExtra = intent3.getStringExtra("browser_fallback_url");
                if (stringExtra != null) {
                    if (!StringUtils2.startsWith(stringExtra, "https://", false)) {
                        stringExtra = null;
                    }
                    String str2 = stringExtra;
                    if (str2 != null) {
                        getWebView().loadUrl(str2);
                    }
                }
            }
        }
    }

    /**
     * Default hook returns false for every URI.
     */
    public boolean shouldOverrideUri(Uri uri) {
        return false;
    }

    public abstract String getPageTitle();

    /**
     * Cancels the loading timeout and records the failed URL. It then makes the WebView invisible
     * (4 is View.INVISIBLE) so that the error page shows in its place.
     */
    public final void showError(BrowserError browserError) {
        this.currentUrl = null;
        getWebView().removeCallbacks(this.loadingTimeout);
        this.errorUrl = browserError.url;
        getWebView().setVisibility(4);
        ErrorPage errorPage = this.errorPage;
        if (errorPage != null) {
            errorPage.show(browserError, true);
        } else {
            PlayerUtils.throwUninitialized("errorPage");
            throw null;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first walks the WebView history, and leaves the screen only when there is no page
        // to go back to.
        if (getWebView().canGoBack()) {
            getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(ThemeColors.statusBar());
        final LinearLayout linearLayout = new LinearLayout(this);
        // Orientation 1 is vertical: header, description, loading bar, then the web frame.
        linearLayout.setOrientation(1);
        linearLayout.setBackground(ThemeColors.background(linearLayout, null, 6));
        linearLayout.setOnApplyWindowInsetsListener(new InsetsListener(4));
        final String string = this.getString(this.getBannerTextRes());
        PlayerUtils.checkNotNullExpressionValue(string, "getString(...)");
        linearLayout.addView(PackageInfoUtil.createHeader(this, string, new NavigationAction(this, 1)));
        final TextView textView = new TextView(this);
        textView.setText(this.getDescriptionRes());
        textView.setTextSize(13.0f);
        textView.setTextColor(ThemeColors.secondaryText());
        textView.setBackgroundColor(ThemeColors.surface());
        // Padding is 12dp top and bottom and 12dp plus a third on the sides; at density 2, n2 is
        // 24 px and the sides get 32 px.
        final int n2 = (int)(12 * textView.getResources().getDisplayMetrics().density);
        textView.setPadding(n2 + n2 / 3, n2, n2 + n2 / 3, n2);
        final TextView textView2 = textView;
        linearLayout.addView(textView2);
        final ProgressBar loadingBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        loadingBar.setIndeterminate(true);
        this.loadingBar = loadingBar;
        linearLayout.addView(loadingBar, new LinearLayout.LayoutParams(-1, -2));
        final WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setSupportMultipleWindows(false);
        // Mode 1 is MIXED_CONTENT_NEVER_ALLOW, so http resources on https pages are blocked.
        webView.getSettings().setMixedContentMode(1);
        final WebSettings settings = webView.getSettings();
        String s = webView.getSettings().getUserAgentString();
        PlayerUtils.checkNotNullExpressionValue(s, "getUserAgentString(...)");
        // Present the WebView as a regular browser: drop the "; wv" marker and the Version/ token
        s = StringUtils2.replace(s, "; wv)", ")");
        // For example "(Linux; Android 13; wv) ... Version/4.0 Chrome/..." becomes "(Linux;
        // Android 13) ... Chrome/...".
        final Pattern compile = Pattern.compile(" Version/[\\d.]+");
        PlayerUtils.checkNotNullExpressionValue(compile, "compile(...)");
        String replaceAll = compile.matcher(s).replaceAll("");
        PlayerUtils.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
        settings.setUserAgentString(replaceAll);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        this.webView = webView;
        this.errorPage = new ErrorPage(this, new NavigationAction(this, 2), new NavigationAction(this, 3));
        final FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(ThemeColors.surface());
        final FrameLayout frameLayout2 = frameLayout;
        // The WebView and the error page both fill the frame; the error page is added second, so
        // it draws on top.
        frameLayout2.addView(this.getWebView(), new FrameLayout.LayoutParams(-1, -1));
        final ErrorPage errorPage = this.errorPage;
        if (errorPage != null) {
            frameLayout2.addView(errorPage.root, new FrameLayout.LayoutParams(-1, -1));
            // Zero height with weight 1 gives the frame all vertical space left below the header,
            // text and bar.
            linearLayout.addView(frameLayout2, new LinearLayout.LayoutParams(-1, 0, 1.0f));
            this.setContentView(linearLayout);
            final WebView web = this.getWebView();
            // A fresh start loads the start URL; recreation restores the history that
            // onSaveInstanceState stored in the bundle.
            if (bundle == null) {
                web.loadUrl(this.getStartUrl());
            }
            else {
                web.restoreState(bundle);
            }
            String startUrl;
            // After a restore the WebView may already report a URL; otherwise the start URL is
            // used for the loading state.
            if ((startUrl = this.getWebView().getUrl()) == null) {
                startUrl = this.getStartUrl();
            }
            this.startLoading(startUrl);
            // The notice appears only on first creation, not after a restore.
            if (bundle == null) {
                this.noticeShown = true;
                final String string2 = this.getString(R.string.web_login_notice_title);
                PlayerUtils.checkNotNullExpressionValue(string2, "getString(...)");
                final String startUrl2 = this.getStartUrl();
                PlayerUtils.checkNotNullParameter(startUrl2, "url");
                final String s2 = startUrl2;
                Object host;
                try {
                    host = new URI(startUrl2).getHost();
                }
                catch (final Throwable t) {
                    host = ResultUtils.createFailure(t);
                }
                String s3;
                if ((s3 = (String) (host instanceof Failure2 ? null : host)) != null) {
                    s3 = s3.toLowerCase(Locale.ROOT);
                    PlayerUtils.checkNotNullExpressionValue(s3, "toLowerCase(...)");
                    s3 = StringUtils.removePrefix(StringUtils.removePrefix(s3, "www."), "m.");
                }
                String s4;
                if ((s4 = s3) == null) {
                    s4 = s2;
                }
                final String string3 = this.getString(R.string.web_login_notice_message, s4);
                PlayerUtils.checkNotNullExpressionValue(string3, "getString(...)");
                final String string4 = this.getString(R.string.web_login_notice_continue);
                PlayerUtils.checkNotNullExpressionValue(string4, "getString(...)");
                HedgehogGrabberHelper.showConfirmDialog(this, string2, string3, string4, ButtonVariant.PRIMARY, null, new NavigationAction(this, 4), new NavigationAction(this, 0), 32);
            }
            return;
        }
        PlayerUtils.throwUninitialized("errorPage");
        throw null;
    }

    public abstract String getStartUrl();

    @Override
    public final void onDestroy() {
        // The executor stops taking tasks, and the pending timeout is removed before the WebView
        // is destroyed.
        this.executor.shutdown();
        this.getWebView().removeCallbacks(this.loadingTimeout);
        this.getWebView().destroy();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The null check avoids the throw in getWebView when onCreate did not finish setting the
        // view.
        if (this.webView != null) {
            this.getWebView().removeCallbacks(this.pollTask);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.webView != null) {
            final String url = this.getWebView().getUrl();
            // Returning to a login page triggers a cookie flush, subject to the flags checked in
            // flushCookiesAsync.
            if (url != null && this.isLoginUrl(url)) {
                this.flushCookiesAsync();
            }
        }
        if (this.shouldPoll() && this.webView != null) {
            this.getWebView().postDelayed(this.pollTask, 1000L);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        PlayerUtils.checkNotNullParameter(bundle, "outState");
        super.onSaveInstanceState(bundle);
        // Pairs with restoreState in onCreate so that recreation keeps the page history.
        this.getWebView().saveState(bundle);
    }

    @Override
    public final void onWindowFocusChanged(final boolean b) {
        super.onWindowFocusChanged(b);
        if (b && this.webView != null) {
            // Each focus gain posts a fresh task that runs after 300 ms.
            this.getWebView().postDelayed(new DelayedWebViewTask(this, 1), 300L);
        }
    }

    /**
     * Shows the loading bar and re-arms the timeout; removing it first leaves only one pending
     * timeout.
     */
    public final void startLoading(final String currentUrl) {
        this.currentUrl = currentUrl;
        final ProgressBar loadingBar = this.loadingBar;
        if (loadingBar != null) {
            loadingBar.setVisibility(0);
            this.getWebView().removeCallbacks(this.loadingTimeout);
            this.getWebView().postDelayed(this.loadingTimeout, 25000L);
            return;
        }
        PlayerUtils.throwUninitialized("loading");
        throw null;
    }
}
