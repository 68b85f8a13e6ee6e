/*
 * Assigns stable string ids to playback periods and decides which one is current. Each
 * SessionEntry records a window index, an optional period id, a sequence position (-1 until known)
 * and prepared/reported flags. obtainEntry finds the best matching entry or creates one under a
 * fresh id. updateFromEvent moves currentId to the event's period and hands the event to
 * processEvent, which skips older periods, marks entries prepared and calls notifyPeriodReady once
 * for the current entry. lastValidPosition keeps the last resolved position so that stale events
 * stay ignored after currentId is cleared.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Random;

public final class PlaybackStateTracker {
    public static final SentinelSupplier idSupplier = new SentinelSupplier(3);
    public static final Random random = new Random();
    public SessionListener callbacks;
    public String currentId;
    public Timeline currentTimeline = Timeline.EMPTY_TIMELINE;
    /**
     * Maps entry id to SessionEntry. obtainEntry adds entries, and nothing here removes them.
     */
    public final HashMap entries = new HashMap<>();
    /**
     * Position of the last prepared entry resolved with a known position. It stays -1 until then,
     * so the floor for new periods starts at 0.
     */
    public long lastValidPosition = -1L;
    public final TimelinePeriod period = new TimelinePeriod();
    public final Window2 window = new Window2();

    /**
     * Only a prepared entry with a known position moves the floor, but currentId is cleared in
     * every case.
     */
    public final void markResolved(SessionEntry entry) {
        long position = entry.position;
        if (position != -1L && entry.prepared) {
            this.lastValidPosition = position;
        }
        this.currentId = null;
    }

    /**
     * When the query has a known sequence, an entry with a period id must equal it in sequence, ad
     * group and ad index, and an entry without one must hold that sequence as its position for a
     * non-ad query. Otherwise only the window index is compared. Among matches the lowest known
     * position wins, but a match at -1 overrides it. With no match, a new entry is created and
     * stored.
     */
    public final SessionEntry obtainEntry(int windowIndex, Item2 periodId) {
        HashMap entries = this.entries;
        SessionEntry bestMatch = null;
        long bestPosition = Long.MAX_VALUE;
        for (SessionEntry entry : (Collection<SessionEntry>) entries.values()) {
            long position = entry.position;
            Item2 entryPeriodId = entry.periodId;
            // An entry without a position adopts the period's sequence once it is not behind the current one.
            if (position == -1L && windowIndex == entry.windowIndex && periodId != null) {
                long sequence = periodId.sequence;
                PlaybackStateTracker tracker = entry.tracker;
                SessionEntry current = (SessionEntry) tracker.entries.get(tracker.currentId);
                long minPosition;
                if (current == null || (minPosition = current.position) == -1L) {
                    minPosition = tracker.lastValidPosition + 1L;
                }
                if (sequence >= minPosition) {
                    entry.position = sequence;
                }
            }
            long sequence;
            if (periodId != null && (sequence = periodId.sequence) != -1L) {
                if (entryPeriodId == null
                        ? periodId.isAd() || sequence != entry.position
                        : sequence != entryPeriodId.sequence || periodId.adGroupIndex != entryPeriodId.adGroupIndex
                        || periodId.adIndexInAdGroup != entryPeriodId.adIndexInAdGroup) {
                    continue;
                }
            } else if (windowIndex != entry.windowIndex) {
                continue;
            }
            long entryPosition = entry.position;
            if (entryPosition != -1L && entryPosition >= bestPosition) {
                if (entryPosition == bestPosition) {
                    String device = PlaybackUtil.DEVICE;
                    if (bestMatch.periodId != null && entryPeriodId != null) {
                        bestMatch = entry;
                    }
                }
                continue;
            }
            bestMatch = entry;
            bestPosition = entryPosition;
        }
        if (bestMatch == null) {
            String str = (String) idSupplier.get();
            bestMatch = new SessionEntry(this, str, windowIndex, periodId);
            entries.put(str, bestMatch);
        }
        return bestMatch;
    }

    public final synchronized String getPeriodId(Timeline timeline, Item2 item2) {
        // Looks up the period's window index by uid in the timeline, then returns the id of the
        // matching or newly created entry.
        return obtainEntry(timeline.getPeriodByUid(item2.periodUid, this.period).windowIndex, item2).id;
    }

    public final void updateFromEvent(PlaybackPositionInfo eventTime) {
        Timeline timeline = eventTime.oldTimeline;
        int windowIndex = eventTime.oldWindowIndex;
        Item2 periodId = eventTime.oldPeriodId;
        boolean empty = timeline.isEmpty();
        HashMap entries = this.entries;
        if (empty) {
            String currentId = this.currentId;
            if (currentId != null) {
                SessionEntry entry = (SessionEntry) entries.get(currentId);
                // Throws NullPointerException if currentId names no stored entry.
                entry.getClass();
                markResolved(entry);
                return;
            }
        } else {
            // Captured before currentId moves, so an ad event can be compared with the previous
            // current entry.
            SessionEntry previous = (SessionEntry) entries.get(this.currentId);
            this.currentId = obtainEntry(windowIndex, periodId).id;
            processEvent(eventTime);
            if (periodId != null) {
                long sequence = periodId.sequence;
                if (periodId.isAd()) {
                    // The same sequence, ad group and ad index as the previous entry means the
                    // same ad, so nothing more is done.
                    if (previous != null && previous.position == sequence) {
                        Item2 previousPeriodId = previous.periodId;
                        if (previousPeriodId != null && previousPeriodId.adGroupIndex == periodId.adGroupIndex
                                && previousPeriodId.adIndexInAdGroup == periodId.adIndexInAdGroup) {
                            return;
                        }
                    }
                    // Ensures that an entry exists for the content period with the ad's sequence
                    // and period uid.
                    obtainEntry(windowIndex, new Item2(sequence, periodId.periodUid));
                    this.callbacks.getClass();
                }
            }
        }
    }

    public final synchronized void processEvent(PlaybackPositionInfo playbackPositionInfo) {
        // callbacks must be set before any event; getClass() throws NullPointerException
        // otherwise.
        this.callbacks.getClass();
        if (playbackPositionInfo.oldTimeline.isEmpty()) {
            return;
        }
        Item2 item2 = playbackPositionInfo.oldPeriodId;
        if (item2 != null) {
            long sequence = item2.sequence;
            if (sequence != -1L) {
                SessionEntry current = (SessionEntry) this.entries.get(this.currentId);
                long minPosition;
                // The floor is computed as in obtainEntry. For example, a current position of 7
                // drops an event with sequence 6.
                if (current == null || (minPosition = current.position) == -1L) {
                    minPosition = this.lastValidPosition + 1L;
                }
                // Ignore events for periods older than the current one.
                if (sequence < minPosition) {
                    return;
                }
            }
            SessionEntry currentEntry = (SessionEntry) this.entries.get(this.currentId);
            // A current entry that still has no position and belongs to another window also causes
            // the event to be dropped.
            if (currentEntry != null && currentEntry.position == -1L && currentEntry.windowIndex != playbackPositionInfo.oldWindowIndex) {
                return;
            }
        }
        SessionEntry obtainEntry = obtainEntry(playbackPositionInfo.oldWindowIndex, playbackPositionInfo.oldPeriodId);
        // The matched entry becomes current only when none is set.
        if (this.currentId == null) {
            this.currentId = obtainEntry.id;
        }
        Item2 item22 = playbackPositionInfo.oldPeriodId;
        if (item22 != null && item22.isAd()) {
            Item2 item23 = playbackPositionInfo.oldPeriodId;
            Object periodUid = item23.periodUid;
            long sequence = item23.sequence;
            int adGroupIndex = item23.adGroupIndex;
            // For an ad, the content-period entry is built from the ad's group index, sequence and
            // period uid, and is marked prepared once.
            Item2 contentPeriodId = new Item2(adGroupIndex, sequence, periodUid);
            SessionEntry obtainEntry2 = obtainEntry(playbackPositionInfo.oldWindowIndex, contentPeriodId);
            if (!obtainEntry2.prepared) {
                obtainEntry2.prepared = true;
                playbackPositionInfo.oldTimeline.getPeriodByUid(playbackPositionInfo.oldPeriodId.periodUid, this.period);
                Math.max(0L, PlaybackUtil.usToMs(this.period.getAdGroupTimeUs(playbackPositionInfo.oldPeriodId.adGroupIndex)) + PlaybackUtil.usToMs(this.period.positionInWindowUs));
                this.callbacks.getClass();
            }
        }
        if (!obtainEntry.prepared) {
            obtainEntry.prepared = true;
            this.callbacks.getClass();
        }
        // notifyPeriodReady fires at most once per entry, and only while that entry is current.
        if (obtainEntry.id.equals(this.currentId) && !obtainEntry.reported) {
            obtainEntry.reported = true;
            this.callbacks.notifyPeriodReady(playbackPositionInfo, obtainEntry.id);
        }
    }
}
