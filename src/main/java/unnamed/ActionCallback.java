package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;


import java.util.ArrayList;

/**
 * Merged no-argument callbacks: kind selects the body and first/second are what its caller
 * captured.
 */
public final class ActionCallback implements ValueProvider {
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionCallback(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object getValue2() {
        switch (kind) {
            case 1: {
                // Download button: once the page's videos are reported, the found flow runs with
                // no declared formats.
                new DispatchCallback(first, second, 0).b(new ArrayList());
                return Unit2.INSTANCE;
            }
            case 2:
                // Resolves a page's embed; the caller's worker catches the failure.
                return EmbedResolver.resolveSources((Embed) first, (String) second);
            case 3:
                // The terms were accepted: the home screen goes on to offer a copied link.
                ((app.hedgehog.grabber.ui.MainActivity) first).offerClipboardLink();
                return Unit2.INSTANCE;
            case 4:
                // A suggestion popup gives its anchor back the background it had.
                ((View) first).setBackground((Drawable) second);
                return Unit2.INSTANCE;
            case 5: {
                Activity activity = (Activity) first;
                HedgehogGrabberHelper.browserHistory.clearHistory(activity);
                ((BottomSheetDialog) second).dismissAnimated();
                return Unit2.INSTANCE;
            }
            case 6: {
                // Close all tabs: the tab sheet goes first, then the activity's closeAllTabs.
                Object sheet = ((ConnectionHolder) first).value;
                if (sheet == null) {
                    PlayerUtils.throwUninitialized("sheet");
                    throw null;
                }
                ((BottomSheetDialog) sheet).dismissAnimated();
                ((ValueProvider) second).getValue2();
                return Unit2.INSTANCE;
            }
            case 11:
                // A resolved playlist: its picker, every video ticked.
                ((app.hedgehog.grabber.ui.MainActivity) first).showPlaylistPicker((PlaylistResult) second, new ArrayList());
                return Unit2.INSTANCE;
            case 12: {
                // A page that hands on to another site's stream: that link is resolved as if typed in.
                app.hedgehog.grabber.ui.MainActivity activity = (app.hedgehog.grabber.ui.MainActivity) first;
                String url = ((Site2) second).url;
                VideoSite site = ResolverUtils.findEntryByUrl(url);
                if (site != null) activity.startResolve(site, url);
                else activity.openBrowser(url);
                return Unit2.INSTANCE;
            }
            case 14: {
                // The player's resume setting: one choice of the modes, saved by DispatchCallback kind 13.
                app.hedgehog.grabber.ui.MediaPlayerActivity activity = (app.hedgehog.grabber.ui.MediaPlayerActivity) first;
                java.util.List modes = (java.util.List) second;
                String[] labels = new String[modes.size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = activity.getString(PlayerUtils.resumeModeLabel((PlayerResumeMode) modes.get(i)));
                }
                new android.app.AlertDialog.Builder(activity, app.hedgehog.grabber.R.style.PlayerDialogTheme)
                        .setTitle(app.hedgehog.grabber.R.string.settings_player_resume)
                        .setSingleChoiceItems(labels, modes.indexOf(BrowserUtils.getPlayerResumeSetting(activity)), (dialog, which) -> {
                            new DispatchCallback(activity, modes, 13).b(which);
                            dialog.dismiss();
                        })
                        .show();
                return Unit2.INSTANCE;
            }
            case 22: {
                // The Pro screen's plans from the app's server; a failed load leaves an empty list,
                // which the screen shows as unavailable.
                android.content.Context context = (android.content.Context) first;
                app.hedgehog.grabber.ui.ProActivity activity = (app.hedgehog.grabber.ui.ProActivity) second;
                Mp3Encoder response = ApiClient.request(ApiClient.SERVER.baseUrl(context), "GET", "/v1/plans", null, null, 20);
                ArrayList plans = new ArrayList();
                org.json.JSONArray items = response != null && response.isSuccessful() && response.lock != null
                        ? ((org.json.JSONObject) response.lock).optJSONArray("plans") : null;
                for (int i = 0; items != null && i < items.length(); i++) {
                    org.json.JSONObject plan = items.optJSONObject(i);
                    if (plan != null) plans.add(new PlanItem(plan.optString("id"), plan.optString("title"), plan.optInt("months", 1),
                            plan.optString("price"), plan.optString("monthly_price", null)));
                }
                activity.runOnUiThread(() -> {
                    activity.plans = plans;
                    activity.refreshContent();
                });
                return Unit2.INSTANCE;
            }
            case 24:
                // The settings' custom ignore list, saved as typed.
                ((Activity) first).getSharedPreferences("hedgehog_settings", 0).edit()
                        .putString("ignored_custom", ((EditText) second).getText().toString()).apply();
                return Unit2.INSTANCE;
            default:
                throw new IllegalStateException("ActionCallback kind " + kind + " is not written yet");
        }
    }
}
