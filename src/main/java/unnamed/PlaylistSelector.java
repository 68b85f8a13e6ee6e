/*
 * Keeps one UriEntry per URI of a UriSource and switches the source between its ids when URIs are
 * blocked. Each entry stores a blockedUntil time on the elapsedRealtime clock. tryAdvance blocks a
 * URI and then tries to move elsewhere, first within this selector through switchTo and then
 * across the registry's candidates. Each lookup by URI first passes Checks.checkArgument on
 * whether the URI is a known key.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;

public final class PlaylistSelector {
    public final SelectorRegistry owner;
    public final HashMap entries;
    public final boolean shuffle;
    public final UriSource primary;

    /**
     * Each id's URI must be non-null. When several ids share a URI, only the entry for the last of
     * them stays in the map.
     */
    public PlaylistSelector(SelectorRegistry config, UriSource source, boolean shuffle) {
        this.owner = config;
        this.primary = source;
        HashMap map = new HashMap<>();
        Iterator iterator = source.ids().iterator();
        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            Uri uri = (Uri) source.uris.get(str);
            uri.getClass();
            map.put(uri, new UriEntry(this.owner, uri, str));
        }
        this.entries = map;
        this.shuffle = shuffle;
    }

    public static PlaylistLoader getLoader(PlaylistSelector selector, Uri uri) {
        HashMap entries = selector.entries;
        Checks.checkArgument(entries.containsKey(uri));
        UriEntry entry = (UriEntry) entries.get(uri);
        entry.getClass();
        return entry.loader;
    }

    public static void updateUri(PlaylistSelector selector, Uri uri, boolean z) {
        HashMap entries = selector.entries;
        Checks.checkArgument(entries.containsKey(uri));
        UriEntry entry = (UriEntry) entries.get(uri);
        entry.getClass();
        // true selects the entry's alternate URI and false its default one.
        entry.setCurrentUri(z ? entry.alternateUri() : entry.defaultUri);
    }

    public static boolean tryAdvance(PlaylistSelector selector, Uri uri, long j, String str) {
        HashMap entries = selector.entries;
        Checks.checkArgument(entries.containsKey(uri));
        UriEntry entry = (UriEntry) entries.get(uri);
        entry.getClass();
        // For example, a current time of 10_000 ms and j of 60_000 blocks the URI until 70_000.
        entry.blockedUntil = SystemClock.elapsedRealtime() + j;
        SelectorRegistry tracker = selector.owner;
        SwitchPolicy policy = tracker.policy;
        // A local switch is tried unless a policy is enabled and no id is named. If the switch
        // fails, control falls through to the registry.
        if ((policy == null || !policy.enabled || str != null) && selector.switchTo(str, false)) {
            return true;
        }
        Uri uri2 = tracker.pendingUri;
        // The registry is consulted only when nothing is pending or when the blocked URI is the
        // pending one. Otherwise the other pending URI stands and true is returned.
        if (uri2 == null || uri.equals(uri2)) {
            ImageLoader candidates = tracker.candidates;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Move to the first candidate that is not currently blocked.
            for (int i = 0; i < candidates.size(); i++) {
                Uri currentUri = ((UriSource) candidates.get(i)).currentUri();
                // Every candidate URI must map to a selector in the registry.
                PlaylistSelector playlistSelector = (PlaylistSelector) tracker.selectors.get(currentUri);
                playlistSelector.getClass();
                // The first unblocked candidate becomes pending, and its selector receives the
                // registry's resolved URI. The method returns false if all candidates are blocked.
                if (!playlistSelector.isBlocked(currentUri, elapsedRealtime)) {
                    tracker.pendingUri = currentUri;
                    playlistSelector.setUri(currentUri, tracker.resolve(currentUri));
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final boolean isBlocked(Uri uri, long j) {
        HashMap hashMap = this.entries;
        Checks.checkArgument(hashMap.containsKey(uri));
        UriEntry entry = (UriEntry) hashMap.get(uri);
        entry.getClass();
        // The check is inclusive: with blockedUntil 1000, time 1000 is still blocked and 1001 is
        // not, which matches the strict check in switchTo.
        return j <= entry.blockedUntil;
    }

    public final void setUri(Uri uri, Uri uri2) {
        HashMap hashMap = this.entries;
        Checks.checkArgument(hashMap.containsKey(uri));
        UriEntry entry = (UriEntry) hashMap.get(uri);
        entry.getClass();
        entry.setCurrentUri(uri2);
    }

    public final boolean switchTo(String str, boolean z) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        UriSource source = this.primary;
        HashMap hashMap = this.entries;
        // With no id named, picks the first entry in map order that neither holds the current id
        // nor is blocked, and takes its first key.
        if (str == null) {
            Iterator it = hashMap.values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    str = null;
                    break;
                }
                UriEntry entry = (UriEntry) it.next();
                if (!entry.keys.contains(source.currentId) && elapsedRealtime > entry.blockedUntil) {
                    str = (String) entry.keys.iterator().next();
                    break;
                }
            }
        } else {
            Iterator it2 = hashMap.values().iterator();
            while (it2.hasNext()) {
                UriEntry entry2 = (UriEntry) it2.next();
                // A named id is unblocked in every entry that holds it, so it can be chosen even
                // right after tryAdvance blocked it.
                if (entry2.keys.contains(str)) {
                    entry2.blockedUntil = 0L;
                }
            }
        }
        if (str != null) {
            Uri currentUri = source.currentUri();
            // A named id must exist in the source.
            Checks.checkArgument(source.uris.containsKey(str));
            source.currentId = str;
            Uri currentUri2 = source.currentUri();
            SelectorRegistry tracker = this.owner;
            // The registry is told of the change only when the URI being left was its pending one.
            if (currentUri.equals(tracker.pendingUri)) {
                tracker.onUriChanged(currentUri2, z);
            }
            UriEntry entry3 = (UriEntry) hashMap.get(currentUri);
            entry3.getClass();
            UriEntry entry4 = (UriEntry) hashMap.get(currentUri2);
            entry4.getClass();
            // The pending flag moves from the old entry to the new one.
            entry4.pending = entry3.pending;
            entry3.pending = false;
            return true;
        }
        return false;
    }
}
