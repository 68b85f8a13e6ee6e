/*
 * Applies one of two deferred UI actions chosen by kind, reading its inputs from eight untyped
 * slots that getValue2 casts back to the types that branch expects. Kind 0 removes a bookmark's
 * URL from history and redraws the history sheet, then returns Unit2.INSTANCE. Any other kind
 * turns the clip dialog's current mode and widgets into ClipItem selections on a ClipSelector and
 * returns a Boolean, false only when a typed time range is rejected. Callers must fill the slots
 * in the order the chosen branch casts them, or a ClassCastException follows.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;

import java.text.DateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DispatchTask implements ValueProvider {
    /**
     * Picks the branch in getValue2: 0 for history removal, every other value for clip selection.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;

    public DispatchTask(Object primary, Object secondary, Object tertiary, Object quaternary, Object fifth, Object sixth,
            Object seventh, Object eighth, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }

    @Override
    public final Object getValue2() {
        // Each branch casts the slots itself, so the same fields carry different types depending
        // on kind.
        switch (this.kind) {
            case 0:
            {
                Activity activity = (Activity) this.primary;
                BookmarkEntry entry = (BookmarkEntry) this.secondary;
                LinearLayout historyBox = (LinearLayout) this.tertiary;
                LinearLayout historyEmpty = (LinearLayout) this.quaternary;
                ZoneId zoneId = (ZoneId) this.fifth;
                DateFormat dateFormat = (DateFormat) this.sixth;
                BottomSheetDialog histSheet = (BottomSheetDialog) this.seventh;
                Predicate2 open = (Predicate2) this.eighth;

                // Removal must come before rendering so the redrawn list no longer shows the
                // entry.
                HedgehogGrabberHelper.kind3.removeHistoryEntry(activity, entry.url);
                BrowserUtils.renderHistory(historyBox, activity, historyEmpty, zoneId, dateFormat, histSheet, open);
                return Unit2.INSTANCE;
            }
            default:
            {
                ConnectionHolder holder = (ConnectionHolder) this.primary;
                ClipSelector selector = (ClipSelector) this.secondary;
                Context context = selector.activity;
                // Duration of the whole video, used as the end of the last chapter and as the
                // upper bound of a typed range.
                long totalDurationMs = selector.durationMs;
                Set chaptersOn = (Set) this.tertiary;
                MutableIntHolder partCountHolder = (MutableIntHolder) this.quaternary;
                Set partsOn = (Set) this.fifth;
                EditText rangeStartEdit = (EditText) this.sixth;
                EditText rangeEndEdit = (EditText) this.seventh;
                TextView rangeError = (TextView) this.eighth;
                // The holder's current value decides which selection is applied below.
                ClipMode clipMode = (ClipMode) holder.value;
                // Shared empty list, passed wherever no explicit clip items are needed.
                List noItems = EmptyList.INSTANCE;
                // Stays true unless the range branch finds an error.
                boolean accepted = true;
                switch (clipMode.ordinal()) {
                    // Ordinal 0 is handled as a chapter selection and stored as ClipMode.EPISODES.
                    case 0:
                    {
                        // The raw toggled indices are stored before any range filtering below.
                        selector.selectedEpisodes = CollectionUtils.toSet(chaptersOn);
                        ClipMode mode = ClipMode.EPISODES;
                        List chapters = selector.chapters;
                        List pickedItems = noItems;
                        // an empty selection stands for all chapters
                        if (chaptersOn.size() != chapters.size()) {
                            ArrayList ranges = new ArrayList();
                            ArrayList on = new ArrayList();
                            for (Object p : chaptersOn) {
                                int index = ((Number) p).intValue();
                                // Indices outside the chapter list are dropped so chapters.get
                                // cannot fail later.
                                if (index >= 0 && index < chapters.size()) {
                                    on.add(p);
                                }
                            }

                            // merge consecutive chapter indices into ranges
                            for (Object p : CollectionUtils.sortedList(on)) {
                                int i = ((Number) p).intValue();
                                ClosedIntRange last = (ClosedIntRange) CollectionUtils.lastOrNull(ranges);
                                // An index one past the last range's end replaces that range with
                                // a longer one.
                                if (last != null && last.i == i - 1) {
                                    ranges.set(ranges.size() - 1, new ClosedIntRange(last.h, i, 1));
                                    continue;
                                }
                                ranges.add(new ClosedIntRange(i, i, 1));
                            }

                            ArrayList items = new ArrayList();
                            pickedItems = items;
                            for (Object r : ranges) {
                                ClosedIntRange range = (ClosedIntRange) r;
                                int start = range.h;
                                int end = range.i;
                                long startMs = ((VideoChapter) chapters.get(start)).startMs;
                                int next = end + 1;
                                // The range ends where the following chapter starts; after the
                                // final chapter, getOrNull gives null and the total duration is
                                // used instead.
                                VideoChapter nextChapter = (VideoChapter) CollectionUtils.getOrNull(next, chapters);
                                long endMs = nextChapter != null ? nextChapter.startMs : totalDurationMs;
                                ClipItem item;
                                // A span of zero or negative length yields no item.
                                if (endMs <= startMs) {
                                    item = null;
                                } else {
                                    String label;
                                    if (start == end) {
                                        // Chapter numbers shown to the user are 1-based, so index
                                        // 2 is labelled "3. " plus its title.
                                        label = start + 1 + ". " + ((VideoChapter) chapters.get(start)).title;
                                    } else {
                                        String firstTitle = ((VideoChapter) chapters.get(start)).title;
                                        String lastTitle = ((VideoChapter) chapters.get(end)).title;
                                        // For indices 0..2 the prefix reads "1–3. " followed by
                                        // the first title, joined with the last chapter's title by
                                        // an ellipsis.
                                        label = Strings.joinWith(new StringBuilder().append(start + 1).append("\u2013").append(next)
                                                .append(". ").append(firstTitle), " \u2026 ", lastTitle);
                                    }
                                    item = new ClipItem(new ClipRange(startMs, endMs), label);
                                }

                                if (item != null) {
                                    items.add(item);
                                }
                            }
                        }

                        selector.setSelection(mode, pickedItems);
                        break;
                    }
                    // Ordinal 1 splits the video into equal parts and keeps the toggled ones.
                    case 1:
                    {
                        int pc = partCountHolder.value;
                        // The part count and the toggled parts are stored on the selector before
                        // the items are built.
                        selector.partCount = pc;
                        selector.selectedParts = CollectionUtils.toSet(partsOn);
                        List all = TimeCodes.splitDuration(totalDurationMs, pc);
                        ClipMode mode = ClipMode.PARTS;
                        Iterable sortedParts = CollectionUtils.sortedList(partsOn);
                        ArrayList items = new ArrayList();
                        for (Object p : sortedParts) {
                            int i = ((Number) p).intValue();
                            // A part index beyond the split list yields no item instead of
                            // throwing.
                            ClipRange r = (ClipRange) CollectionUtils.getOrNull(i, all);
                            ClipItem item;
                            if (r != null) {
                                // The label gets a 1-based part number and the total, so index 2
                                // of 4 parts passes 3 and 4.
                                String label = context.getString(R.string.clip_part_label, i + 1, pc);
                                item = new ClipItem(r, label);
                            } else {
                                item = null;
                            }

                            if (item != null) {
                                items.add(item);
                            }
                        }

                        selector.setSelection(mode, items);
                        break;
                    }
                    // Ordinal 2 reads a typed start and end from the two text fields.
                    case 2:
                    {
                        Long start = TimeCodes.parseTimestamp(rangeStartEdit.getText().toString());
                        Long endTmp = TimeCodes.parseTimestamp(rangeEndEdit.getText().toString());
                        // The end is clamped to the video's length; null means the text did not
                        // parse.
                        Long endRaw = endTmp != null ? Math.min(endTmp, totalDurationMs) : null;
                        Integer err;
                        if (start != null && endRaw != null) {
                            // A range must be at least 1000 ms long; an end before the start also
                            // fails this test.
                            if (endRaw - start < 1000L) {
                                err = R.string.clip_bad_order;
                            } else {
                                err = null;
                            }
                        } else {
                            err = R.string.clip_bad_time;
                        }

                        // On error the message is shown and the selector is left unchanged, and
                        // the result becomes false.
                        if (err != null) {
                            rangeError.setText(context.getString(err.intValue()));
                            accepted = false;
                            rangeError.setVisibility(View.VISIBLE);
                            break;
                        }
                        long startMs = start;
                        long endMs = endRaw;
                        ClipRange range = selector.selectedPart = new ClipRange(startMs, endMs);
                        // the whole video needs no explicit item
                        selector.setSelection(ClipMode.RANGE,
                                startMs != 0L || endMs < totalDurationMs ? MediaUtils.singletonListOf(new ClipItem(range, null)) : noItems);
                        break;
                    }
                    default:
                        // Any other ordinal is rejected rather than silently ignored.
                        throw new IllegalEnumException();
                }
                return accepted;
            }
        }
    }
}
