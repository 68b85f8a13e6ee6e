/*
 * Runs one of many small single-argument callbacks, chosen by the kind code given at construction.
 * transform casts its argument, and the receiver held by ReflectiveCall, to the types that kind
 * expects. It then either acts on the UI or other state and returns Unit2.INSTANCE, or returns the
 * result of a check. Kind 0 builds and shows the browser overflow menu. Kinds 1–3, 7 and 8 forward
 * to tracking, connection, registry or continuation objects, and kinds 9–12 act on the main or
 * player activity. Kinds 4–6 and 13 onward return the result of a string, host or URL check.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class ActionTarget extends ReflectiveCall implements Transformer {
    /**
     * Selects the case in transform. Any value outside 0–17 falls through to the default vk host
     * check.
     */
    public final int kind;

    /**
     * Every argument except kind goes unchanged to ReflectiveCall. The receiver must be the type
     * the chosen kind casts it to, or transform throws ClassCastException.
     */
    public ActionTarget(int arity, Object receiver, Class owner, String name, String signature, int flags, int extra,
            int kind) {
        super(arity, receiver, owner, name, signature, flags, extra);
        this.kind = kind;
    }

    @Override
    public final Object transform(Object object) {
        switch (this.kind) {
            case 0: {
                View view = (View) object;
                PlayerUtils.requireNotNullParameter(view, "p0");
                BrowserActivity activity = (BrowserActivity) this.receiver;
                // The menu shown last time is dismissed before a new one is built. The new menu
                // replaces activity.linkMenu at the end, so at most one such menu stays open.
                MenuPopup previous = activity.linkMenu;
                if (previous != null) {
                    previous.dismiss();
                }
                WebView webView = activity.getCurrentTab().webView;
                String url;
                // url survives only for http or https pages. A missing WebView, a null URL or any
                // other scheme, such as a file: URL, leaves url null, and that hides the bookmark
                // item below.
                if (webView == null || (url = webView.getUrl()) == null
                        || !StringUtils2.startsWith(url, "http://", false) && !StringUtils2.startsWith(url, "https://", false)) {
                    url = null;
                }
                MenuPopup menu = new MenuPopup(activity, view, 268,
                        new ActivityAction2(0, activity, BrowserActivity.class, "menuBounds",
                                "menuBounds()Landroid/graphics/Rect;", 0, 0, 8));
                String newTab = activity.getString(R.string.browser_new_tab);
                PlayerUtils.requireNotNullNamed(newTab, "getString(...)");
                menu.addItem(R.drawable.ic_browser_tab_add, newTab, null, new BrowserActionTask(activity, 1));
                // The incognito entry is added only when IncognitoDataManager reports support.
                if (IncognitoDataManager.isSupported()) {
                    String incognitoTab = activity.getString(R.string.browser_new_incognito_tab);
                    PlayerUtils.requireNotNullNamed(incognitoTab, "getString(...)");
                    menu.addItem(R.drawable.ic_browser_incognito, incognitoTab, null, new BrowserActionTask(activity, 2));
                }
                String tabs = activity.getString(R.string.browser_tabs);
                PlayerUtils.requireNotNullNamed(tabs, "getString(...)");
                menu.addItem(R.drawable.ic_browser_tabs, tabs, null, new BrowserActionTask(activity, 3));
                // The bookmark add/remove item appears only for http(s) pages.
                if (url != null) {
                    HedgehogGrabberHelper bookmarkStore = HedgehogGrabberHelper.kind3;
                    boolean bookmarked = false;
                    // The bookmark list is read while holding the store's monitor, so other code
                    // that synchronizes on the same store object can't run alongside the scan.
                    synchronized (bookmarkStore) {
                        List list = bookmarkStore.loadBookmarks(activity);
                        if (!list.isEmpty()) {
                            Iterator iterator = list.iterator();
                            while (iterator.hasNext()) {
                                if (((BookmarkEntry) iterator.next()).url.equals(url)) {
                                    bookmarked = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Icon and label flip together: a bookmarked page shows the filled icon and
                    // the remove text. BrowserMenuTask gets the same url either way.
                    int icon = bookmarked ? R.drawable.ic_browser_bookmark_filled : R.drawable.ic_browser_bookmark;
                    String bookmarkLabel = activity.getString(bookmarked ? R.string.browser_bookmark_remove
                            : R.string.browser_bookmark_add);
                    PlayerUtils.requireNotNullNamed(bookmarkLabel, "getString(...)");
                    menu.addItem(icon, bookmarkLabel, null, new BrowserMenuTask(activity, url, 0));
                }
                String bookmarks = activity.getString(R.string.browser_bookmarks);
                PlayerUtils.requireNotNullNamed(bookmarks, "getString(...)");
                menu.addItem(R.drawable.ic_browser_bookmarks, bookmarks, null, new BrowserActionTask(activity, 4));
                String history = activity.getString(R.string.browser_history);
                PlayerUtils.requireNotNullNamed(history, "getString(...)");
                menu.addItem(R.drawable.ic_browser_history, history, null, new BrowserActionTask(activity, 5));
                menu.addDivider();
                String desktopSite = activity.getString(R.string.browser_desktop_site);
                PlayerUtils.requireNotNullNamed(desktopSite, "getString(...)");
                // desktopMode is passed as the item's check state, so the entry reflects the
                // current setting.
                menu.addItem(R.drawable.ic_browser_desktop, desktopSite, activity.desktopMode,
                        new BrowserActionTask(activity, 6));
                // The ad-block state is re-read from "hedgehog_settings" each time the menu opens
                // and defaults to true when the key was never written. The toggle task receives
                // that current value.
                boolean adBlockEnabled = activity.getSharedPreferences("hedgehog_settings", 0)
                        .getBoolean("ad_block", true);
                String adBlock = activity.getString(R.string.settings_ad_block);
                PlayerUtils.requireNotNullNamed(adBlock, "getString(...)");
                menu.addItem(R.drawable.ic_settings_block, adBlock, adBlockEnabled,
                        new AdBlockToggleTask(activity, adBlockEnabled));
                menu.addDivider();
                String settings = activity.getString(R.string.settings_title);
                PlayerUtils.requireNotNullNamed(settings, "getString(...)");
                menu.addItem(R.drawable.ic_settings_gear, settings, null, new BrowserActionTask(activity, 8));
                menu.show();
                // The menu is kept so the next call can dismiss it first.
                activity.linkMenu = menu;
                return Unit2.INSTANCE;
            }
            case 1: {
                URI uri = (URI) object;
                PlayerUtils.requireNotNullParameter(uri, "p0");
                // Cases 1 and 2 behave identically: both hand the URI to the receiver's track
                // method and return its result.
                return ((ProgressHolder) this.receiver).track(uri);
            }
            case 2: {
                URI uri = (URI) object;
                PlayerUtils.requireNotNullParameter(uri, "p0");
                return ((ProgressHolder) this.receiver).track(uri);
            }
            case 3: {
                HttpURLConnection connection = (HttpURLConnection) object;
                PlayerUtils.requireNotNullParameter(connection, "p0");
                ((ConnectionController) this.receiver).register(connection);
                return Unit2.INSTANCE;
            }
            case 4: {
                String s = (String) object;
                PlayerUtils.requireNotNullParameter(s, "p0");
                return SchoolStore.hasSession(s);
            }
            case 5: {
                String s = (String) object;
                PlayerUtils.requireNotNullParameter(s, "p0");
                return HttpUtils.isSecureUrl(s);
            }
            case 6: {
                String s = (String) object;
                return InstagramAccount.isInstagramHost(s);
            }
            case 7: {
                PlayerUtils.requireNotNullParameter((Set) object, "p0");
                // The registry's values are copied into a list while its lock is held, and the
                // lock is released before that copy is iterated.
                ConcurrentRegistry registry = (ConcurrentRegistry) this.receiver;
                ReentrantLock lock = registry.lock;
                lock.lock();
                Iterable snapshot;
                try {
                    snapshot = CollectionUtils.toList(registry.entries.values());
                } finally {
                    lock.unlock();
                }
                Iterator iterator = snapshot.iterator();
                if (iterator.hasNext()) {
                    // any registered entry ends in a NullPointerException here
                    ((RegistryEntry) iterator.next()).getClass();
                    throw null;
                }
                return Unit2.INSTANCE;
            }
            case 8: {
                Throwable throwable = (Throwable) object;
                ((JobBoundContinuation) this.receiver).invoke(throwable);
                return Unit2.INSTANCE;
            }
            case 9: {
                // true adds the window flag and false clears it.
                boolean secure = (Boolean) object;
                Activity activity = (MainActivity) this.receiver;
                // 8192 is WindowManager.LayoutParams.FLAG_SECURE
                if (secure) {
                    activity.getWindow().addFlags(8192);
                } else {
                    activity.getWindow().clearFlags(8192);
                }
                return Unit2.INSTANCE;
            }
            case 10: {
                Long size = (Long) object;
                // Returns whatever the activity's sizeOrUnknown2 gives for the size, which may be
                // null.
                return ((MainActivity) this.receiver).sizeOrUnknown2(size);
            }
            case 11: {
                boolean flag = (Boolean) object;
                MediaPlayerActivity player = (MediaPlayerActivity) this.receiver;
                // A playlist load starts only for a non-audio player that is not released, not
                // already loading, ready, and has no interaction blocker.
                if (!player.isAudioOnly() && !player.released && !player.loadingEntry && player.ready
                        && !player.hasInteractionBlocker()) {
                    // loadingEntry is set before the task is queued, so a second call in the meantime
                    // is stopped by the check above.
                    player.loadingEntry = true;
                    player.updatePlaylistNav();
                    // Each scheduled load gets the next request number, for example 4 then 5.
                    // DeferredPlaylistLoader receives that number together with the player and the
                    // flag.
                    int request = ++player.entryLoadToken;
                    player.executor.execute(new DeferredPlaylistLoader(player, flag, request));
                }
                return Unit2.INSTANCE;
            }
            case 12: {
                boolean flag = (Boolean) object;
                MediaPlayerActivity.skipInPlaylist((MediaPlayerActivity) this.receiver, flag);
                return Unit2.INSTANCE;
            }
            case 13: {
                String s = (String) object;
                PlayerUtils.requireNotNullParameter(s, "p0");
                // Same check as case 5.
                return HttpUtils.isSecureUrl(s);
            }
            case 14: {
                String s = (String) object;
                // Cases 14, 15 and 16 run the same host check, and none of them checks the string
                // for null first.
                return SponsrAuth.isSponsrHost(s);
            }
            case 15: {
                String s = (String) object;
                return SponsrAuth.isSponsrHost(s);
            }
            case 16: {
                String s = (String) object;
                return SponsrAuth.isSponsrHost(s);
            }
            case 17: {
                String s = (String) object;
                PlayerUtils.requireNotNullParameter(s, "p0");
                // True when the string yields either a shortcode or a story id.
                return InstagramMedia.extractShortcode(s) != null || InstagramMedia.extractStoryId(s) != null;
            }
            default: {
                String s = (String) object;
                // Matches vk.ru and vk.com and any subdomain, ignoring case. "M.VK.COM" lowercases
                // to "m.vk.com", ends with ".vk.com" and gives true. "notvk.com" neither equals a
                // host nor ends with ".vk.com", so it gives false, and null gives false.
                String[] hosts = {"vk.ru", "vk.com"};
                boolean matched = false;
                if (s != null) {
                    String lower = s.toLowerCase(Locale.ROOT);
                    PlayerUtils.requireNotNullNamed(lower, "toLowerCase(...)");
                    for (int index = 0; index < 2; index++) {
                        String host = hosts[index];
                        if (lower.equals(host) || StringUtils2.endsWith(lower, "." + host, false)) {
                            matched = true;
                            break;
                        }
                    }
                }
                return matched;
            }
        }
    }
}
