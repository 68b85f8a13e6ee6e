/*
 * Packs several unrelated single-argument callbacks into one Transformer: the integer kind picks
 * which branch transform runs, and the three Object fields carry the values that branch captured.
 * Kinds 0 and 3 set up an HttpURLConnection before it is used, kind 1 opens a context menu for a
 * suggestion, kind 2 posts a device-message notification and reports whether it became active,
 * kind 4 turns a resolver failure into a dialog, and kind 5 starts playback of a library entry.
 * Kind 6 handles the save-passwords switch, and any other kind turns a JSON key into a video
 * option. Each branch casts its fields and its input to the types it expects, so the constructor
 * arguments must match the kind.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Switch;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.server.DeviceMessagesWorker;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;
import app.hedgehog.grabber.ui.SettingsActivity;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class MultiActionCallback implements Transformer {

    /**
     * Selects the branch in transform; any value other than 0 through 6 falls to the default
     * branch.
     */
    public final int kind;

    /**
     * owner, data and extra hold whatever the chosen branch captured; their types differ per kind
     * and are checked only by the casts in transform, so a mismatch fails there with
     * ClassCastException.
     */
    public final Object owner;

    public final Object data;

    public final Object extra;

    /**
     * Builds a kind 3 callback, with userAgent stored as data, progress as owner and range as
     * extra to match the casts in case 3.
     */
    public MultiActionCallback(final String userAgent, final ProgressHolder progress, final ByteRange range) {
        super();
        this.kind = 3;
        this.data = userAgent;
        this.owner = progress;
        this.extra = range;
    }

    public MultiActionCallback(final int kind, final Object owner, final Object data, final Object extra) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final Object transform(final Object input) {
        switch (this.kind) {
            case 0: {
                final BrowserActivity browserActivity = (BrowserActivity) this.owner;
                final String s = (String) this.data;
                final Transformer transformer = (Transformer) this.extra;
                final URLConnection urlConnection = (HttpURLConnection) input;
                final Set<String> loginErrorIds = BrowserActivity.loginErrorIds;
                // Only request setup happens here; the caller opened the connection, and the
                // wrapped transformer uses it afterwards.
                PlayerUtils.requireNotNullParameter(urlConnection, "$this$open");
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                urlConnection.setRequestProperty("User-Agent", browserActivity.currentUserAgent);
                // Accept-Language is sent from userAgentOverride only when that value is set.
                final String userAgentOverride = browserActivity.userAgentOverride;
                if (userAgentOverride != null) {
                    urlConnection.setRequestProperty("Accept-Language", userAgentOverride);
                }
                // The captured referer is sent only when it has non-blank text.
                if (!StringUtils.isBlankText((CharSequence) s)) {
                    urlConnection.setRequestProperty("Referer", s);
                }
                // Hands the configured connection to the wrapped transformer, which performs the
                // actual request.
                transformer.transform(urlConnection);
                return Unit2.INSTANCE;
            }
            case 1: {
                final AddressBarController addressBarController = (AddressBarController) this.owner;
                final SuggestEntry list = (SuggestEntry) this.data;
                final Set<String> set = (Set<String>) this.extra;
                final View view = (View) input;
                PlayerUtils.requireNotNullParameter(view, "anchor");
                final String str = list.page.url;
                // Membership in the set controls the remove-suggestion and clear-history items,
                // and the bookmarked flag controls the remove-bookmark item, so the menu can hold
                // any mix of these, or none.
                final boolean contains = set.contains(str);
                final boolean b = list.bookmarked;
                final BrowserActivity a = addressBarController.activity;
                final MenuPopup o = addressBarController.dismissCallback;
                // Closes a menu still open from an earlier call, so only one is on screen at a
                // time.
                if (o != null) {
                    o.dismiss();
                }
                final Drawable background = view.getBackground();
                final GradientDrawable background2 = new GradientDrawable();
                // While the menu is open, the anchor gets a translucent accent fill, 12 dp rounded
                // corners and a 1 dp accent outline.
                background2.setColor(ThemeColors.withAlpha(ThemeColors.accent(), 40));
                background2.setCornerRadius((float)addressBarController.dpToPx(12));
                background2.setStroke(addressBarController.dpToPx(1), ThemeColors.accent());
                view.setBackground((Drawable)background2);
                // The anchor's previous background goes to the popup's dismiss action
                // (boundsProvider), which puts it back when the menu closes.
                final MenuPopup popup = new MenuPopup(a, view, 260, addressBarController.shortcuts);
                popup.boundsProvider = new ActionCallback(view, background, 4);
                if (contains) {
                    final String string = a.getString(R.string.browser_suggest_remove);
                    PlayerUtils.requireNotNullNamed(string, "getString(...)");
                    popup.addItem(R.drawable.ic_media_delete, string, null, new SuggestActionCallback(addressBarController, str, 4));
                }
                if (b) {
                    final String string2 = a.getString(R.string.browser_bookmark_remove);
                    PlayerUtils.requireNotNullNamed(string2, "getString(...)");
                    popup.addItem(R.drawable.ic_browser_bookmark, string2, null, new SuggestActionCallback(addressBarController, str, 5));
                }
                if (contains) {
                    popup.addDivider();
                    final String string3 = a.getString(R.string.browser_history_clear);
                    PlayerUtils.requireNotNullNamed(string3, "getString(...)");
                    popup.addItem(R.drawable.ic_browser_history, string3, null, new ClearAction(addressBarController, 1));
                }
                // Stored after showing, so the next call can dismiss this menu first.
                popup.show();
                addressBarController.dismissCallback = popup;
                return Unit2.INSTANCE;
            }
            case 2: {
                final DeviceMessagesWorker deviceMessagesWorker = (DeviceMessagesWorker) this.owner;
                final NotificationManager notificationManager = (NotificationManager) this.data;
                final SharedPreferences sharedPreferences = (SharedPreferences) this.extra;
                final NotificationPayload notificationPayload = (NotificationPayload) input;
                final byte[] empty_JSON = DeviceMessagesWorker.EMPTY_JSON;
                PlayerUtils.requireNotNullParameter(notificationPayload, "it");
                boolean shown;
                // A stopped worker posts nothing and reports false.
                if (!deviceMessagesWorker.isStopped()) {
                    final String tag = "device-message:".concat(notificationPayload.id);
                    // If a notification with this tag is already active, it counts as shown and is
                    // not posted again.
                    if (DeviceMessagesWorker.hasActiveNotification(notificationManager, tag)) {
                        shown = true;
                    }
                    else {
                        final Context applicationContext = deviceMessagesWorker.getApplicationContext();
                        PlayerUtils.requireNotNullNamed(applicationContext, "getApplicationContext(...)");
                        final NotificationChannel notificationChannel = notificationManager.getNotificationChannel("device_messages");
                        // Nothing is posted if the channel is missing, the app's notifications
                        // setting is off, notifications are disabled for the app, the channel's
                        // importance is zero, or, on API 33 and later, POST_NOTIFICATIONS has not
                        // been granted.
                        if (notificationChannel == null || !applicationContext.getSharedPreferences("hedgehog_settings", 0).getBoolean("notifications", true) || !notificationManager.areNotificationsEnabled() || notificationChannel.getImportance() == 0 || (Build.VERSION.SDK_INT >= 33 && applicationContext.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0)) {
                            shown = false;
                        }
                        else {
                            // The stored counter itself becomes the request code for
                            // buildNotification: a stored 7 is used now and 10 is saved, while a
                            // stored 2147483644 or more is used and 1 is saved.
                            final int int1 = sharedPreferences.getInt("next_request_code", 1);
                            // Each notification reserves three request codes; wrap around before overflowing.
                            final int n = (int1 >= 2147483644) ? 1 : (int1 + 3);
                            // commit writes synchronously; if the advanced counter cannot be
                            // saved, the notification is not posted at all.
                            if (!sharedPreferences.edit().putInt("next_request_code", n).commit()) {
                                shown = false;
                            }
                            else {
                                notificationManager.notify(tag, 1, MediaUtilKt.buildNotification(applicationContext, notificationPayload, int1));
                                // Wait up to a second for the notification to become active.
                                final long n2 = SystemClock.elapsedRealtime() + 1000;
                                // Polls every 50 ms and returns false if the worker stops or the
                                // second runs out, even though notify has already been called.
                                while (!DeviceMessagesWorker.hasActiveNotification(notificationManager, tag)) {
                                    if (deviceMessagesWorker.isStopped() || SystemClock.elapsedRealtime() >= n2) {
                                        return false;
                                    }
                                    SystemClock.sleep(50L);
                                }
                                shown = true;
                            }
                        }
                    }
                }
                else {
                    shown = false;
                }
                return shown;
            }
            case 3: {
                final String s2 = (String) this.data;
                final ProgressHolder progressHolder = (ProgressHolder) this.owner;
                final ByteRange textSpan = (ByteRange) this.extra;
                final URLConnection urlConnection2 = (HttpURLConnection) input;
                PlayerUtils.requireNotNullParameter(urlConnection2, "$this$open");
                // Longer timeouts than kind 0: 15 s to connect and 30 s to read.
                urlConnection2.setConnectTimeout(15000);
                urlConnection2.setReadTimeout(30000);
                String s3;
                // User-Agent precedence is the captured userAgent, then the holder's userAgent,
                // then a fixed default.
                if (s2 != null) {
                    s3 = s2;
                }
                else {
                    final String e = progressHolder.userAgent;
                    if (e != null) {
                        s3 = e;
                    }
                    else {
                        s3 = "Mozilla/5.0 (Android) HedgehogGrabber/1.0";
                    }
                }
                urlConnection2.setRequestProperty("User-Agent", s3);
                final String b2 = progressHolder.referer;
                if (b2 != null && !StringUtils.isBlankText((CharSequence) b2)) {
                    urlConnection2.setRequestProperty("Referer", progressHolder.referer);
                }
                // The extra headers are applied after User-Agent and Referer, so
                // setRequestProperty replaces those values when a header shares the name.
                for (final Map.Entry<String, String> entry : progressHolder.headers.entrySet()) {
                    urlConnection2.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
                }
                // Range is set last, so it overrides any Range among the extra headers; its end is
                // inclusive, so start 100 with length 50 requests bytes 100 through 149.
                if (textSpan != null) {
                    final long start = textSpan.start;
                    urlConnection2.setRequestProperty("Range", Strings.builderWithLong(start, "bytes=", "-").append(textSpan.length + start - 1L).toString());
                }
                return Unit2.INSTANCE;
            }
            case 4: {
                final VideoSite videoSite = (VideoSite) this.owner;
                final String s4 = (String) this.data;
                final MainActivity mainActivity = (MainActivity) this.extra;
                final Throwable t = (Throwable) input;
                if (t != null) {
                    Log.e("HedgehogResolver", videoSite + " extraction failed", t);
                }
                // Only a ResolverException carries a message resource and format args; any other
                // throwable, or null, takes the generic paths below.
                final boolean b3 = t instanceof ResolverException;
                ResolverException ex;
                if (b3) {
                    ex = (ResolverException) t;
                }
                else {
                    ex = null;
                }
                ErrorInfo2 forRequirement;
                if (ex != null) {
                    final ErrorInfo2 defaultInfo = LoginTypes.vkLogin;
                    forRequirement = LoginTypes.forRequirement(ex.messageRes);
                }
                else {
                    forRequirement = null;
                }
                // When the site opens the browser on failure for this URL, every dialog below is
                // skipped.
                if (videoSite.opensBrowserOnFailure(s4)) {
                    mainActivity.openBrowser(s4);
                    return Unit2.INSTANCE;
                }
                if (b3) {
                    final int h = ((ResolverException)t).messageRes;
                    // The subscribe-required message gets its own subscribe action instead of a
                    // login button.
                    if (h == R.string.vk_subscribe_required) {
                        final String string4 = mainActivity.getString(h);
                        PlayerUtils.requireNotNullNamed(string4, "getString(...)");
                        final String string5 = mainActivity.getString(R.string.vk_subscribe_action);
                        PlayerUtils.requireNotNullNamed(string5, "getString(...)");
                        HedgehogGrabberHelper.showMessageWithAction(mainActivity, string4, string5, new SubscribeCallback(mainActivity, s4, 7));
                        return Unit2.INSTANCE;
                    }
                }
                // A resolver error that maps to a login requirement is shown with that login as
                // its only action.
                if (b3 && forRequirement != null) {
                    final String string6 = mainActivity.getString(((ResolverException)t).messageRes);
                    PlayerUtils.requireNotNullNamed(string6, "getString(...)");
                    final String string7 = mainActivity.getString(forRequirement.labelRes);
                    PlayerUtils.requireNotNullNamed(string7, "getString(...)");
                    HedgehogGrabberHelper.showMessageWithAction(mainActivity, string6, string7, new ActivityLauncher(mainActivity, forRequirement, s4, 0));
                    return Unit2.INSTANCE;
                }
                // pair holds the message text and whether a support button may be offered:
                // unreachable-style failures and the listed access or limit errors get none, while
                // other resolver errors and the site's generic unavailable message allow one.
                Pair3 pair;
                // For the YOUTUBE site, any non-resolver error is reported as unreachable before
                // the network-error check is reached.
                if (!b3 && videoSite == VideoSite.YOUTUBE) {
                    final String string8 = mainActivity.getString(R.string.youtube_unreachable);
                    final Boolean false1 = Boolean.FALSE;
                    pair = new Pair3(string8, false1);
                }
                else if (!b3 && ResolverHelpers.isNetworkError(t)) {
                    final String string9 = mainActivity.getString(R.string.service_unreachable);
                    final Boolean false2 = Boolean.FALSE;
                    pair = new Pair3(string9, false2);
                }
                else if (b3) {
                    final int h2 = ((ResolverException)t).messageRes;
                    final Object[] i = ((ResolverException)t).formatArgs;
                    // The args are copied into the varargs of getString, which fills them into the
                    // message.
                    final String string10 = mainActivity.getString(h2, Arrays.copyOf(i, i.length));
                    final Boolean false3 = !ArrayUtils.toList(new Integer[] { R.string.free_limit_reached, R.string.free_not_genuine, R.string.vk_donut_required, R.string.vk_access_required, R.string.vk_subscribe_failed, R.string.resolver_config_unavailable, R.string.boosty_no_access, R.string.boosty_no_access_level, R.string.boosty_no_access_price, R.string.boosty_closed_no_video, R.string.sponsr_no_access, R.string.sponsr_no_access_level, R.string.sponsr_no_access_price, R.string.sponsr_closed_no_video, R.string.getcourse_no_access, R.string.getcourse_no_video }).contains(h2);
                    pair = new Pair3(string10, false3);
                }
                else {
                    final String string11 = mainActivity.getString(videoSite.getUnavailable());
                    final Boolean true1 = Boolean.TRUE;
                    pair = new Pair3(string11, true1);
                }
                final Object s5 = pair.first;
                PlayerUtils.requireNotNullNamed(s5, "component1(...)");
                final String s6 = (String) s5;
                final boolean booleanValue = (Boolean) pair.second;
                // The URL's login button is kept when there is no error, or when the error is the
                // site's own unavailable message or one of the three listed unavailable messages;
                // any other error drops it.
                ErrorInfo2 forUrl = LoginTypes.forUrl(mainActivity, s4);
                if (t != null) {
                    if (t instanceof ResolverException) {
                        final int h3 = ((ResolverException)t).messageRes;
                        if (h3 != videoSite.getUnavailable() && !ArrayUtils.toList(new Integer[] { R.string.vk_unavailable, R.string.instagram_unavailable, R.string.external_video_unavailable }).contains(h3)) {
                            forUrl = null;
                        }
                    }
                    else {
                        forUrl = null;
                    }
                }
                Pair3 pair2;
                if (forUrl != null) {
                    pair2 = new Pair3(mainActivity.getString(forUrl.labelRes), new ActivityLauncher(mainActivity, forUrl, s4, 1));
                }
                else {
                    pair2 = null;
                }
                Pair3 supportPair = null;
                // The support button also needs a host that can be extracted from the URL.
                if (booleanValue && ResolverHelpers.extractHost(s4) != null) {
                    supportPair = new Pair3(mainActivity.getString(R.string.support_button), new DispatchTask3(mainActivity, s4, s6, t, 2));
                }
                // nonNullList drops the absent buttons, so the dialog can show zero, one or two of
                // them.
                HedgehogGrabberHelper.showButtonsDialog(mainActivity, s6, ArrayUtils.nonNullList(new Pair3[] { pair2, supportPair }));
                return Unit2.INSTANCE;
            }
            case 5: {
                final MediaLibraryPanel mediaLibraryPanel = (MediaLibraryPanel) this.owner;
                final MediaEntry2 mediaEntry2 = (MediaEntry2) this.data;
                final List<MediaEntry2> list2 = (List<MediaEntry2>) this.extra;
                final Uri uri = (Uri) input;
                PlayerUtils.requireNotNullParameter(uri, "uri");
                final int instanceCount = MediaPlayerActivity.instanceCount;
                Intent intent;
                // Audio entries get the player intent with the audio flag set; every other type
                // gets it cleared.
                if (mediaEntry2.type == MediaType.AUDIO) {
                    intent = IntentFactory.createPlayerIntent(mediaLibraryPanel.activity, uri, mediaEntry2.name, true);
                }
                else {
                    intent = IntentFactory.createPlayerIntent(mediaLibraryPanel.activity, uri, mediaEntry2.name, false);
                }
                // The remaining work runs on the panel's IO executor, not on the calling thread.
                mediaLibraryPanel.ioExecutor.execute(new DispatchRunnable3(mediaEntry2, uri, list2, intent, mediaLibraryPanel));
                return Unit2.INSTANCE;
            }
            case 6: {
                final BoolRef dragArmed = (BoolRef) this.owner;
                final SettingsActivity settingsActivity = (SettingsActivity) this.data;
                final ConnectionHolder connectionHolder = (ConnectionHolder) this.extra;
                final boolean booleanValue2 = (boolean)input;
                final int default_VALUE = SettingsActivity.DEFAULT_VALUE;
                // While the flag is set, changes are ignored, so a change event fired by the
                // programmatic setChecked below does not restart this flow.
                if (dragArmed.value) {
                    return Unit2.INSTANCE;
                }
                // Turning the switch off saves the preference at once, without asking.
                if (!booleanValue2) {
                    settingsActivity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("browser_save_passwords", false).apply();
                    return Unit2.INSTANCE;
                }
                // Turning it on is undone at once, and the switch stays off until the confirm
                // dialog's action runs; that action is the DispatchingTask, which gets the same
                // flag and switch holder.
                dragArmed.value = true;
                final Object h4 = connectionHolder.value;
                if (h4 == null) {
                    // The switch must be assigned before the first change event; otherwise this
                    // throws.
                    PlayerUtils.throwUninitialized("toggle");
                    throw null;
                }
                ((Switch) h4).setChecked(false);
                dragArmed.value = false;
                final String string12 = settingsActivity.getString(R.string.settings_save_passwords_title);
                PlayerUtils.requireNotNullNamed(string12, "getString(...)");
                final String string13 = settingsActivity.getString(R.string.settings_save_passwords_message);
                PlayerUtils.requireNotNullNamed(string13, "getString(...)");
                final String string14 = settingsActivity.getString(R.string.settings_save_passwords_action);
                PlayerUtils.requireNotNullNamed(string14, "getString(...)");
                HedgehogGrabberHelper.showConfirmDialog(settingsActivity, string12, string13, string14, ButtonVariant.PRIMARY, null, null, new DispatchingTask(16, settingsActivity, dragArmed, connectionHolder), 96);
                return Unit2.INSTANCE;
            }
            default: {
                final RegexPattern regexPattern = (RegexPattern) this.owner;
                final JSONObject jsonObject = (JSONObject) this.data;
                final Long n3 = (Long) this.extra;
                final String s7 = (String) input;
                // input is the JSON key under test; a key the pattern does not match, or whose
                // first group is null, yields null.
                PlayerUtils.requireNotNull(s7);
                final MatchResult match = regexPattern.match(s7);
                if (match == null) {
                    return null;
                }
                final String s8 = (String) match.a().get(1);
                if (s8 == null) {
                    return null;
                }
                // The URL is read from the JSON under that same key, and anything that fails to
                // parse as a URI, is not https, or has no host yields null.
                final String optString = jsonObject.optString(s7);
                Object o2;
                try {
                    o2 = new URI(optString);
                }
                catch (Throwable t2) {
                    // A parse failure is kept as a value rather than thrown, and the check below
                    // turns it into null.
                    o2 = ResultUtils.createFailure(t2);
                }
                final URI uri3 = (URI) ((o2 instanceof Failure2) ? null : o2);
                if (uri3 == null || !PlayerUtils.equalsNullable(uri3.getScheme(), "https") || uri3.getHost() == null) {
                    return null;
                }
                PlayerUtils.requireNotNull(optString);
                // The matched group becomes the option's second argument and the captured Long its
                // fourth; the remaining arguments are left null.
                return new PageVideoOption(optString, s8, null, n3, null, null, null, null, null, null, null, null, null, 8176);
            }
        }
    }
}
