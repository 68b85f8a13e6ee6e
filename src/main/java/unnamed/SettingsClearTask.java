/*
 * Runs one settings action, chosen by kind, against the settings activity, and every branch
 * returns Unit2.INSTANCE. The actions finish the screen, sign out of several services, or clear
 * cookies, browser history or all browser data. Kinds 2 and 3 pass their work to runInBackground
 * and show their toast straight away. Kind 3 does this by creating another instance with kind 8,
 * so its work is done by the default branch, which wipes WebView and browser data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.Toast;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.SettingsActivity;

// Merged lambda-targeted classes.
public final class SettingsClearTask
        implements ValueProvider {
    /**
     * Picks the action; any value outside 0 to 7 runs the full browser-data wipe in the default
     * branch.
     */
    public final int kind;
    public final SettingsActivity settings;

    public SettingsClearTask(final SettingsActivity settings, final int kind) {
        this.kind = kind;
        this.settings = settings;
    }

    @Override
    public final Object getValue2() {
        switch (kind) {
            case 0: {
                Activity activity = this.settings;
                activity.finish();
                return Unit2.INSTANCE;
            }
            case 1: {
                SettingsActivity activity = this.settings;
                SponsrAuth.signOut(activity);
                activity.updateSponsrSummary();
                Toast.makeText(activity, R.string.sponsr_signed_out, Toast.LENGTH_SHORT).show();
                return Unit2.INSTANCE;
            }
            case 2: {
                SettingsActivity activity = this.settings;
                // The toast follows the runInBackground call without waiting for any result from
                // it.
                activity.runInBackground(new FeatureFlagSupplier(21));
                Toast.makeText(activity, R.string.settings_clear_cookies_done, Toast.LENGTH_SHORT).show();
                return Unit2.INSTANCE;
            }
            case 3: {
                SettingsActivity activity = this.settings;
                // Hands the default branch of this same class, through kind 8, to runInBackground
                // to do the wipe.
                activity.runInBackground(new SettingsClearTask(activity, 8));
                Toast.makeText(activity, R.string.settings_clear_browser_done, Toast.LENGTH_SHORT).show();
                return Unit2.INSTANCE;
            }
            case 4: {
                SettingsActivity activity = this.settings;
                HedgehogGrabberHelper.browserHistory.clearHistory(activity);
                Toast.makeText(activity, R.string.browser_history_cleared, Toast.LENGTH_SHORT).show();
                return Unit2.INSTANCE;
            }
            case 5: {
                SettingsActivity activity = this.settings;
                // Mode 0 is Context.MODE_PRIVATE. Clearing the stored account and the cookies of
                // its hosts together signs the user out, and the summary is then refreshed to
                // match.
                activity.getSharedPreferences("instagram_account", 0).edit().clear().apply();
                CommonUtils.clearCookies(InstagramAccount.INSTAGRAM_HOSTS);
                activity.updateInstagramSummary();
                Toast.makeText(activity, R.string.instagram_signed_out, Toast.LENGTH_SHORT).show();
                return Unit2.INSTANCE;
            }
            case 6: {
                SettingsActivity activity = this.settings;
                // Follows the same sign-out steps as the previous case, with the other account's
                // preferences file and host list.
                activity.getSharedPreferences("vk_account", 0).edit().clear().apply();
                CommonUtils.clearCookies(VkApiClient.vkHosts);
                activity.updateVkSummary();
                Toast.makeText(activity, R.string.vk_signed_out, Toast.LENGTH_SHORT).show();
                return Unit2.INSTANCE;
            }
            case 7: {
                SettingsActivity activity = this.settings;
                // Sign-out is delegated to the session class, and the summary is then refreshed to
                // show the signed-out state.
                BoostySession.signOut(activity);
                activity.updateBoostySummary();
                Toast.makeText(activity, R.string.boosty_signed_out, Toast.LENGTH_SHORT).show();
                return Unit2.INSTANCE;
            }
            default: {
                Context context = this.settings;
                CookieManager cookieManager = CookieManager.getInstance();
                // A null callback means the result of removeAllCookies is not awaited; flush then
                // writes the cookie store to storage.
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
                WebStorage.getInstance().deleteAllData();
                // A throwaway WebView is used to wipe the shared WebView cache, form data and history,
                // on the main thread, whose Looper a WebView needs.
                this.settings.runOnUiThread(() -> {
                    WebView view = new WebView(context);
                    view.clearCache(true);
                    view.clearFormData();
                    view.clearHistory();
                    view.destroy();
                });
                // Clears saved HTTP authentication usernames and passwords after the cookies and
                // web storage, so the wipe covers these stored logins too.
                WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword();
                // Locks the shared history object so that removing the history and tabs keys does
                // not interleave with other code holding the same lock.
                synchronized (HedgehogGrabberHelper.browserHistory) {
                    context.getSharedPreferences("browser_data", 0).edit().remove("history").remove("tabs").apply();
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
