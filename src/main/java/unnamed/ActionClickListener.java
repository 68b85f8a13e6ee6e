/*
 * Routes a button tap to one of four behaviours picked by the kind fixed at construction. Kind 0
 * builds an ErrorReport tagged "download" from the url and the card's error, then passes both to
 * the support dialog. Kind 1 does one of three things: offers a confirm dialog for a failed
 * download entry stored under the url, explains the parallel-download limit for a queued card, or
 * re-enqueues the url with the RESUME action. Kinds 2 and 3 act only on the ProActivity, so their
 * MainActivity, card and url fields stay null.
 */
package unnamed;

import android.view.View;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.ProActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * kind 0, set by the constructor taking the activity first, opens the support dialog; kind 1
 * handles a tap on a download card. On ProActivity, kind 2 closes the activity and kind 3 shows a
 * danger-styled confirmation dialog whose confirm action is a LicenseDeactivationTask bound to the
 * same activity.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; any value other than 0, 2 or 3 falls to the download-card
     * branch, which reads card, activity and url.
     */
    public final int kind;
    public final MainActivity activity;
    public final HistoryCard card;
    public final String url;
    public final ProActivity proActivity;

    /**
     * Both MainActivity constructors take the same three values and differ only in parameter
     * order, which alone decides kind 1 here versus kind 0 below.
     */
    public ActionClickListener(HistoryCard card, MainActivity activity, String url) {
        this.kind = 1;
        this.card = card;
        this.activity = activity;
        this.url = url;
        this.proActivity = null;
    }

    public ActionClickListener(MainActivity activity, String url, HistoryCard card) {
        this.kind = 0;
        this.activity = activity;
        this.url = url;
        this.card = card;
        this.proActivity = null;
    }

    /** On ProActivity, action 0 closes the activity and any other value asks to deactivate. */
    public ActionClickListener(ProActivity proActivity, int i) {
        this.kind = i == 0 ? 2 : 3;
        this.proActivity = proActivity;
        this.activity = null;
        this.card = null;
        this.url = null;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                RegexPattern pattern = ErrorReport.RESOURCE_PATTERN;
                String url = this.url;
                String error = this.card.error;
                // Only url is checked here; a null card would already have failed on the line
                // reading card.error.
                PlayerUtils.requireNotNullParameter(url, "url");
                ResolverHelpers.showSupportDialog(mainActivity, url, new ErrorReport("download", url, error, null, null, null));
                return;
            case 2:
                int i = ProActivity.DEFAULT_VALUE;
                this.proActivity.finish();
                return;
            case 3:
                int i2 = ProActivity.DEFAULT_VALUE;
                ProActivity proActivity = this.proActivity;
                String string = proActivity.getString(R.string.pro_deactivate);
                // Each resource string is checked before use, and a null result fails with the
                // label getString(...).
                PlayerUtils.requireNotNullNamed(string, "getString(...)");
                String string2 = proActivity.getString(R.string.pro_deactivate_message);
                PlayerUtils.requireNotNullNamed(string2, "getString(...)");
                String string3 = proActivity.getString(R.string.pro_deactivate_action);
                PlayerUtils.requireNotNullNamed(string3, "getString(...)");
                // The nulls and 96 are passed through unchanged, and the dialog itself decides
                // when the deactivation task runs.
                HedgehogGrabberHelper.showConfirmDialog(proActivity, string, string2, string3, ButtonVariant.DANGER, null, null, new LicenseDeactivationTask(proActivity, 1), 96);
                return;
            default:
                // The ruStoreFallback check comes first, so a flagged card never reaches the
                // queued or resume paths, even when its entry is missing or not failed; those
                // cases just return.
                if (this.card.ruStoreFallback) {
                    MainActivity host = this.activity;
                    String id = this.url;
                    JSONArray array = HedgehogGrabberHelper.downloadStore.loadDownloads(host);
                    // Every index in the range is tried; optJSONObject yields null for any slot
                    // that is not a JSON object or lies past the end, and those are dropped.
                    ClosedIntRange indices = MathUtils.rangeTo(0, array.length());
                    ArrayList list = new ArrayList();
                    Iterator it = indices.iterator();
                    while (true) {
                        IntRangeIterator indexIterator = (IntRangeIterator) it;
                        if (!indexIterator.hasMore) {
                            break;
                        }
                        JSONObject entry = array.optJSONObject(indexIterator.nextInt());
                        if (entry != null) {
                            list.add(entry);
                        }
                    }
                    // Linear search for the first stored entry whose id equals the url field;
                    // entries after the first match are ignored.
                    Object fallbackDownload = null;
                    Iterator candidates = list.iterator();
                    while (true) {
                        if (!candidates.hasNext()) {
                            break;
                        }
                        Object next = candidates.next();
                        if (PlayerUtils.equalsNullable(((JSONObject) next).optString("id"), id)) {
                            fallbackDownload = next;
                            break;
                        }
                    }
                    JSONObject json = (JSONObject) fallbackDownload;
                    if (json == null) {
                        return;
                    }
                    // The status set is read from the activity on each click and must be non-null
                    // before any entry is classified.
                    Set<String> legacyErrorStatuses = (Set) host.legacyStatuses.getValue();
                    PlayerUtils.requireNotNullParameter(legacyErrorStatuses, "legacyUnavailableStatuses");
                    String packageName = null;
                    if (MediaParsingUtils.parseStreamState(json) == DownloadState.FAILED) {
                        DownloadJob item = ResolverHelpers.parseMediaItem(json);
                        if (item != null) {
                            String googlePlayPackage = item.googlePlayPackage;
                            if (googlePlayPackage != null) {
                                // An entry carrying errorCode qualifies only when that code is
                                // app_not_found; an entry without it falls back to checking its
                                // status against the legacy set. For example, errorCode "timeout"
                                // leaves packageName null even if the status is in the set.
                                if (json.has("errorCode")) {
                                    String errorCode = json.optString("errorCode");
                                    if (PlayerUtils.equalsNullable(errorCode, "app_not_found")) {
                                        packageName = googlePlayPackage;
                                    }
                                } else {
                                    String status = json.optString("status");
                                    if (legacyErrorStatuses.contains(status)) {
                                        packageName = googlePlayPackage;
                                    }
                                }
                            }
                        }
                        // Nothing is shown unless the failed entry parsed into a DownloadJob with
                        // a googlePlayPackage and passed the error test above.
                        if (packageName != null) {
                            String label = packageName;
                            String displayName = null;
                            List playAppDetailFields = PlayAppDetails.FIELDS;
                            // The dialog label prefers the title from applicationDetails. The
                            // entry's own title is used only when those details do not parse, and
                            // then only if it is non-blank and not just the package name again.
                            PlayAppDetails appDetails = MediaUtils3.parseAppInfo(label, json.optJSONObject("applicationDetails"));
                            if (appDetails != null) {
                                displayName = appDetails.title;
                            }
                            if (appDetails == null) {
                                String fallbackName = json.optString("title");
                                PlayerUtils.requireNotNull(fallbackName);
                                if (!StringUtils.isBlank(fallbackName) && !fallbackName.equals(label)) {
                                    displayName = fallbackName;
                                }
                            }
                            if (displayName != null) {
                                // A found name goes above the package: "Player" and
                                // "com.example.player" become "Player\ncom.example.player";
                                // otherwise the package name stands alone.
                                label = Strings.join(displayName, "\n", label);
                            }
                            String title = host.getString(R.string.rustore_fallback_title);
                            PlayerUtils.requireNotNullNamed(title, "getString(...)");
                            String confirmText = host.getString(R.string.rustore_fallback_confirm, label);
                            PlayerUtils.requireNotNullNamed(confirmText, "getString(...)");
                            String downloadLabel = host.getString(R.string.rustore_fallback_download);
                            PlayerUtils.requireNotNullNamed(downloadLabel, "getString(...)");
                            // The confirm action carries the activity and the same id that located
                            // the entry.
                            HedgehogGrabberHelper.showConfirmDialog(host, title, confirmText, downloadLabel, ButtonVariant.PRIMARY, null, null, new SubscribeCallback(host, id, 6), 96);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // A queued card opens an explanatory dialog rather than re-enqueueing its url.
                if (this.card.state == DownloadState.QUEUED) {
                    MainActivity host = this.activity;
                    // The stored limit defaults to 3 and is clamped to 1..8: a saved 12 shows 8,
                    // and a saved 0 shows 1.
                    int limit = MathUtils.clamp(host.getSharedPreferences("hedgehog_settings", 0).getInt("parallel_downloads", 3), 1, 8);
                    // A limit of 1 selects the singular message; larger limits are formatted into
                    // the plural one.
                    String message = limit == 1 ? host.getString(R.string.queued_message_one) : host.getString(R.string.queued_message_many, Integer.valueOf(limit));
                    PlayerUtils.requireNotNull(message);
                    String title = host.getString(R.string.queued_title);
                    PlayerUtils.requireNotNullNamed(title, "getString(...)");
                    String settingsLabel = host.getString(R.string.queued_settings);
                    PlayerUtils.requireNotNullNamed(settingsLabel, "getString(...)");
                    ButtonVariant buttonVariant = ButtonVariant.PRIMARY;
                    String okLabel = host.getString(R.string.queued_ok);
                    PlayerUtils.requireNotNullNamed(okLabel, "getString(...)");
                    // Unlike the deactivation and fallback dialogs, this one also passes an OK
                    // label and confirms with ActionHandler(host, 6).
                    HedgehogGrabberHelper.showConfirmDialog(host, title, message, settingsLabel, buttonVariant, okLabel, null, new ActionHandler(host, 6), 64);
                    return;
                }
                // Any other card state reaches this line, including a failed card without the
                // fallback flag, and asks the activity to enqueue the url with the RESUME action
                // string.
                this.activity.enqueueDownload(this.url, "app.hedgehog.grabber.RESUME");
                return;
        }
    }
}
