/*
 * Builds a tappable card that summarises which portion of a media item is chosen, and the views
 * for choosing it: chapters ("episodes"), equal-length parts, or a typed start/end range. The
 * constructor works out the offered modes and part counts from the duration and chapter list, then
 * lays out the card and fills its summary. updateFilters rebuilds a tab strip and the content area
 * for whichever mode the caller's state holder marks active, and delegates the parts layout to
 * buildPartsSection and row building to createEpisodeRow. setSelection stores the final ClipItems,
 * refreshes the summary text, and then notifies changeListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ClipSelector {

    /**
     * Candidate part counts in ascending order; the constructor filters them by duration while
     * keeping this order, which the default part count relies on when it takes the last entry.
     */
    public static final List<Integer> partCountOptions = CollectionUtils2.listOf(2, 3, 4, 6, 8);

    public final Activity activity;
    public final long durationSeconds;
    public final List<VideoChapter> chapters;

    public final int partLabelRes;
    public final int wholeLabelRes;
    public final int partsHintRes;

    /**
     * Derived once from durationSeconds and used for chapter end times, part splitting and the
     * range hint, all of which work in milliseconds.
     */
    public final long durationMs;

    public final List<ClipMode> availableModes;
    public final ArrayList<Integer> availablePartCounts;

    /**
     * Starts empty, which both totalSelectedSeconds and updateSummary read as "the whole media",
     * so the card shows the whole label until setSelection supplies items.
     */
    public List<ClipItem> selectedItems = EmptyList.INSTANCE;
    public ClipMode mode;
    public Set selectedEpisodes;
    public Set selectedParts;
    public int partCount;
    public ClipRange selectedPart;

    /**
     * Called at the end of setSelection after the summary is updated; replace it to react to
     * selection changes.
     */
    public ValueProvider changeListener;
    public final TextView summaryView;
    public final LinearLayout rootView;

    public ClipSelector(MainActivity activity, long durationSeconds, List<VideoChapter> chapters, boolean audio) {
        PlayerUtils.requireNotNullParameter(activity, "activity");
        PlayerUtils.requireNotNullParameter(chapters, "chapters");
        this.activity = activity;
        this.durationSeconds = durationSeconds;
        this.chapters = chapters;
        this.partLabelRes = audio ? R.string.clip_part_audio : R.string.clip_part;
        this.wholeLabelRes = audio ? R.string.clip_whole_audio : R.string.clip_whole;
        this.partsHintRes = audio ? R.string.clip_parts_hint_audio : R.string.clip_parts_hint;
        this.changeListener = new FeatureFlagSupplier(14);
        this.durationMs = durationSeconds * 1000;
        // only offer part counts that leave at least ten seconds per part
        ArrayList<Integer> partCounts = new ArrayList<>();
        Iterator countIterator = partCountOptions.iterator();
        while (countIterator.hasNext()) {
            Object element = countIterator.next();
            int count = ((Number) element).intValue();
            // Integer division on longs, so a 45-second media gives 22, 15, 11 and 7 seconds per
            // part for 2, 3, 4 and 6 parts, keeping [2, 3, 4]; anything under 20 seconds keeps
            // none.
            if (this.durationSeconds / (long) count >= 10L) {
                partCounts.add((Integer) element);
            }
        }
        this.availablePartCounts = partCounts;
        // Modes appear in a fixed order of episodes, parts, range; episodes is dropped without
        // chapters and parts is dropped when no count survived the filter, while RANGE is never
        // null so at least one mode is always present.
        ClipMode[] clipModeArray = new ClipMode[]{
                (ClipMode) (this.chapters.isEmpty() ? null : ClipMode.EPISODES),
                (ClipMode) (this.availablePartCounts.isEmpty() ? null : ClipMode.PARTS),
                ClipMode.RANGE
        };
        this.availableModes = ArrayUtils.listOfNotNull(clipModeArray);
        // The first offered mode becomes the initial one, so media with chapters opens on
        // episodes, otherwise on parts if any count qualifies, otherwise on range.
        this.mode = (ClipMode) CollectionUtils.first(availableModes);
        this.selectedEpisodes = EmptySet.INSTANCE;
        // Prefers four parts when that count was kept.
        Object quarterCandidate = null;
        for (Object o : availablePartCounts) {
            if (((Number) o).intValue() == 4) {
                quarterCandidate = o;
                break;
            }
        }
        Integer defaultPartCount = (Integer) quarterCandidate;
        if (defaultPartCount == null) {
            // Falls back to the largest kept count, then to 2: 30 seconds keeps [2, 3] and yields
            // 3, while 15 seconds keeps nothing and yields 2 even though the parts mode is not
            // offered.
            Integer fallback = (Integer) CollectionUtils.lastOrNull(availablePartCounts);
            defaultPartCount = fallback != null ? fallback : 2;
        }
        this.partCount = defaultPartCount;
        this.selectedParts = EmptySet.INSTANCE;
        TextView summaryText = new TextView(activity);
        summaryText.setTextSize(14.0f);
        summaryText.setTextColor(ThemeColors.textPrimary());
        summaryText.setTypeface(Typeface.DEFAULT_BOLD);
        this.summaryView = summaryText;
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(16);
        card.setPadding(dp(14), dp(12), dp(12), dp(12));
        card.setBackground(ThemeColors.roundedBackground(activity, ThemeColors.surface(), 10, ThemeColors.palette().resolve(ThemeColor.choiceBorder)));
        TextView label = new TextView(activity);
        label.setText(activity.getString(partLabelRes));
        label.setTextSize(15.0f);
        label.setTextColor(ThemeColors.text());
        card.addView(label, new LinearLayout.LayoutParams(0, -2, 1.0f));
        LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(-2, -2);
        summaryParams.leftMargin = dp(10);
        card.addView(summaryView, summaryParams);
        TextView arrow = new TextView(activity);
        arrow.setText("›");
        arrow.setTextSize(20.0f);
        arrow.setTextColor(ThemeColors.textMuted());
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(-2, -2);
        arrowParams.leftMargin = dp(8);
        card.addView(arrow, arrowParams);
        // Unlike dp, this offset in pixels is not rounded and is handed to the touch listener as a
        // float.
        final float pressOffset = 4 * card.getResources().getDisplayMetrics().density;
        card.setOnTouchListener(new ArrowTouchListener(arrow, pressOffset));
        card.setOnClickListener(new ClickListener(this, 8));
        card.setContentDescription(activity.getString(partLabelRes));
        this.rootView = card;
        // Must run after summaryView is assigned, since updateSummary writes into it; with
        // selectedItems still empty it shows the whole label.
        updateSummary();
    }

    /**
     * Static redraw of the picker for the current state; the caller owns all selection state (the
     * active mode in tabState.value, the episode and part sets, the part count holder and the
     * inputs) and calls this again after each change. tabViews are matched to availableModes by
     * position, so there must be no more tabs than offered modes.
     */
    public static final void updateFilters(ArrayList<TextView> tabViews, LinearLayout contentView, ConnectionHolder tabState, ClipSelector selector, Set<Integer> episodeSelection, MutableIntHolder partCountHolder, Set<Integer> partSelection, EditText startInput, EditText endInput, TextView feedbackView) {
        long totalMs = selector.durationMs;
        Context context = selector.activity;
        int index = 0;
        for (Object element : tabViews) {
            int currentIndex = index + 1;
            // Guards the running index against int overflow before it is used as a list position.
            if (index < 0) {
                ArrayUtils.throwIndexOverflow();
                throw null;
            }
            TextView tabView = (TextView) element;
            ClipMode clipMode = (ClipMode) selector.availableModes.get(index);
            ClipMode activeMode = (ClipMode) tabState.value;
            boolean selected = clipMode == activeMode;
            tabView.setTextColor(selected ? ThemeColors.accent() : ThemeColors.text());
            GradientDrawable background = selected ? ThemeColors.roundedBackground(context, ThemeColors.accentSurface(), 10, null) : null;
            tabView.setBackground(background);
            index = currentIndex;
        }
        // The content area is rebuilt from scratch each call, which also detaches feedbackView so
        // the range branch can add it again.
        contentView.removeAllViews();
        ClipMode mode = (ClipMode) tabState.value;
        switch (mode) {
            case EPISODES: {
                String hint = context.getString(R.string.clip_episodes_hint);
                PlayerUtils.requireNotNullNamed(hint, "getString(...)");
                TextView hintView = selector.createHint(hint);
                LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(-1, -2);
                hintParams.bottomMargin = selector.dp(8);
                contentView.addView(hintView, hintParams);
                List chapterList = selector.chapters;
                Iterator chapterIter = chapterList.iterator();
                int chapterIndex = 0;
                while (chapterIter.hasNext()) {
                    Object chapterItem = chapterIter.next();
                    int chapterIndexNext = chapterIndex + 1;
                    if (chapterIndex < 0) {
                        ArrayUtils.throwIndexOverflow();
                        throw null;
                    }
                    VideoChapter chapter = (VideoChapter) chapterItem;
                    VideoChapter nextChapter = (VideoChapter) CollectionUtils.getOrNull(chapterIndexNext, chapterList);
                    // A chapter ends where the next one starts and the last ends at the media's
                    // end: chapters at 0 and 60000 ms in a 150000 ms media give lengths of 60000
                    // and 90000 ms.
                    long endMs = nextChapter != null ? nextChapter.startMs : totalMs;
                    String title = chapter.title;
                    long startMs = chapter.startMs;
                    String startFormatted = TimeCodes.formatDuration(startMs, ':');
                    String lengthFormatted = TimeCodes.formatDuration(endMs - startMs, ':');
                    String subtitle = Strings.join(startFormatted, " \u00B7 ", lengthFormatted);
                    // Selection sets hold zero-based chapter positions, matching chapterIndex
                    // rather than any value shown to the user.
                    boolean chapterSelected = episodeSelection.contains(Integer.valueOf(chapterIndex));
                    LinearLayout row = selector.createEpisodeRow(title, subtitle, chapterSelected, new ItemToggleListener(episodeSelection, chapterIndex, 1));
                    contentView.addView(row);
                    chapterIndex = chapterIndexNext;
                }
                return;
            }
            case PARTS: {
                int partCount = partCountHolder.value;
                selector.buildPartsSection(contentView, partCount, partSelection, new CallbackAction(partCountHolder, 2));
                return;
            }
            case RANGE: {
                LinearLayout fieldsRow = new LinearLayout(context);
                fieldsRow.setOrientation(LinearLayout.HORIZONTAL);
                fieldsRow.setBaselineAligned(false);
                // The same EditText instances are reused across redraws; createRangeField detaches
                // each one from the fieldsRow it sat in last time, which removeAllViews on
                // contentView does not do.
                LinearLayout startField = selector.createRangeField(R.string.clip_start, startInput);
                fieldsRow.addView(startField, new LinearLayout.LayoutParams(0, -2, 1.0f));
                LinearLayout endField = selector.createRangeField(R.string.clip_end, endInput);
                LinearLayout.LayoutParams endParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                endParams.leftMargin = selector.dp(10);
                fieldsRow.addView(endField, endParams);
                contentView.addView(fieldsRow);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                rowParams.topMargin = selector.dp(8);
                // feedbackView is added directly here; its earlier parent was contentView itself,
                // which removeAllViews has just cleared.
                contentView.addView(feedbackView, rowParams);
                String formattedTotal = TimeCodes.formatDuration(totalMs, ':');
                String rangeHintText = context.getString(R.string.clip_range_hint, formattedTotal);
                PlayerUtils.requireNotNullNamed(rangeHintText, "getString(...)");
                TextView rangeHint = selector.createHint(rangeHintText);
                LinearLayout.LayoutParams rangeHintParams = new LinearLayout.LayoutParams(-1, -2);
                rangeHintParams.topMargin = selector.dp(10);
                contentView.addView(rangeHint, rangeHintParams);
                return;
            }
            default:
                throw new IllegalEnumException();
        }
    }

    /**
     * Records the chosen mode and items, then refreshes the card and notifies the listener. An
     * empty list resets both episode and part sets to empty; a non-empty list leaves them as they
     * are, and their sizes feed the summary counts.
     */
    public final void setSelection(ClipMode clipMode, List<ClipItem> list) {
        this.mode = clipMode;
        this.selectedItems = list;
        if (list.isEmpty()) {
            Set emptySelection = EmptySet.INSTANCE;
            this.selectedEpisodes = emptySelection;
            this.selectedParts = emptySelection;
        }
        updateSummary();
        // Runs only after updateSummary, so a listener reading the summary or totals sees the new
        // selection.
        this.changeListener.getValue2();
    }

    /**
     * Builds one checkable row with a check badge, a title and a muted subtitle; both chapter rows
     * and part rows use it. The badge is set to the initial state, and a tap on the row goes to a
     * dispatcher holding the badge and onToggle.
     */
    public final LinearLayout createEpisodeRow(String title, String subtitle, boolean checked, ValueProvider onToggle) {
        CheckBadgeView checkMark = new CheckBadgeView(this.activity);
        checkMark.setCheckedAnimated(checked, false);
        LinearLayout rowLayout = new LinearLayout(this.activity);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(16);
        rowLayout.setPadding(dp(4), dp(9), dp(4), dp(9));
        int checkSize = dp(22);
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(checkSize, checkSize);
        checkParams.rightMargin = dp(12);
        rowLayout.addView(checkMark, checkParams);
        LinearLayout textColumn = new LinearLayout(this.activity);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(this.activity);
        tv.setText(title);
        tv.setTextSize(15.0f);
        tv.setTextColor(ThemeColors.text());
        textColumn.addView(tv);
        TextView subTv = createHint(subtitle);
        textColumn.addView(subTv);
        rowLayout.addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
        rowLayout.setOnClickListener(new ClickDispatcher(checkMark, onToggle, 8));
        return rowLayout;
    }

    /**
     * Converts density-independent units to whole pixels, rounding to the nearest one: at density
     * 2.75, 14 gives 38.5 + 0.5 = 39.0, so 39.
     */
    public final int dp(int value) {
        float density = this.activity.getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }

    /**
     * Builds a centred single-line field that selects its whole text on focus, so typing replaces
     * the previous value.
     */
    public final EditText createEditText(String str) {
        EditText editText = new EditText(this.activity);
        editText.setText(str);
        editText.setTextSize(17.0f);
        editText.setTextColor(ThemeColors.text());
        editText.setGravity(17);
        editText.setSingleLine(true);
        editText.setInputType(36);
        editText.setBackground(ThemeColors.roundedBackground(this.activity, ThemeColors.inputBackground(), 12, ThemeColors.inputStroke()));
        editText.setPadding(dp(12), dp(10), dp(12), dp(10));
        editText.setSelectAllOnFocus(true);
        return editText;
    }

    /**
     * With no items selected the whole duration counts. Otherwise item lengths are summed and
     * divided by 1000 once, so 1500 and 2700 give 4200 / 1000 = 4, losing less to truncation than
     * dividing each item.
     */
    public final long totalSelectedSeconds() {
        List<ClipItem> source = this.selectedItems;
        List<ClipItem> finalSource = source.isEmpty() ? null : source;
        if (finalSource == null) {
            return this.durationSeconds;
        }
        Iterable items = finalSource;
        long sum = 0L;
        for (Object element : items) {
            ClipItem item = (ClipItem) element;
            sum += item.media.length();
        }
        return sum / 1000;
    }

    public final TextView createHint(String text) {
        TextView textView = new TextView(this.activity);
        textView.setText(text);
        textView.setTextSize(13.0f);
        textView.setTextColor(ThemeColors.textMuted());
        return textView;
    }

    /**
     * Wraps an EditText under a label. The field is first removed from any ViewGroup it still
     * belongs to, since adding a view that has a parent throws.
     */
    public final LinearLayout createRangeField(int labelRes, EditText editText) {
        LinearLayout container = new LinearLayout(this.activity);
        container.setOrientation(LinearLayout.VERTICAL);
        String labelText = this.activity.getString(labelRes);
        PlayerUtils.requireNotNullNamed(labelText, "getString(...)");
        TextView label = createHint(labelText);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
        labelParams.bottomMargin = dp(6);
        container.addView(label, labelParams);
        ViewParent viewParent = editText.getParent();
        ViewGroup viewGroup = viewParent instanceof ViewGroup ? (ViewGroup) viewParent : null;
        if (viewGroup != null) {
            viewGroup.removeView(editText);
        }
        container.addView(editText, new LinearLayout.LayoutParams(-1, -2));
        return container;
    }

    /**
     * Fills parent with a hint, a row of buttons for each available part count (the current one
     * shown as primary), and one checkable row per part from splitting durationMs into partCount
     * ranges.
     */
    public final void buildPartsSection(LinearLayout parent, int partCount, Set<Integer> selectedParts, CallbackAction callbackAction) {
        String hintText = this.activity.getString(this.partsHintRes);
        PlayerUtils.requireNotNullNamed(hintText, "getString(...)");
        TextView hintView = createHint(hintText);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(-1, -2);
        hintParams.bottomMargin = dp(10);
        parent.addView(hintView, hintParams);
        // An empty selection is filled in place with every part index from 0 until partCount, so
        // all parts start checked; the set passed in must therefore be mutable.
        if (selectedParts.isEmpty()) {
            Helpers.addAll(selectedParts, MathUtils.rangeUntil(0, partCount));
        }
        ViewGroup buttonRow = Strings.createRow(0, this.activity);
        Iterable partCounts = this.availablePartCounts;
        int buttonIndex = 0;
        for (Object countItem : partCounts) {
            int nextButtonIndex = buttonIndex + 1;
            if (buttonIndex < 0) {
                ArrayUtils.throwIndexOverflow();
                throw null;
            }
            int count = ((Number) countItem).intValue();
            boolean active = count == partCount;
            TextView button = ThemeColors.createButton(this.activity, String.valueOf(count), active ? ButtonVariant.PRIMARY : ButtonVariant.SECONDARY);
            button.setTextSize(16.0f);
            TextView tv = button;
            tv.setOnClickListener(new SelectionClickListener(count, partCount, callbackAction, selectedParts, parent, this));
            int buttonHeight = dp(44);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, buttonHeight, 1.0f);
            // Only buttons after the first get a left gap, so the row starts flush.
            if (buttonIndex > 0) {
                buttonParams.leftMargin = dp(6);
            }
            buttonRow.addView(button, buttonParams);
            buttonIndex = nextButtonIndex;
        }
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.bottomMargin = dp(6);
        parent.addView(buttonRow, rowParams);
        // Part rows store zero-based indices in selectedParts, while the label below shows them
        // one-based, for example "part 1 of 4" for index 0.
        Iterator partIterator = TimeCodes.splitDuration(this.durationMs, partCount).iterator();
        int partIndex = 0;
        while (partIterator.hasNext()) {
            Object partItem = partIterator.next();
            int nextPartIndex = partIndex + 1;
            if (partIndex < 0) {
                ArrayUtils.throwIndexOverflow();
                throw null;
            }
            ClipRange range = (ClipRange) partItem;
            String partLabel = this.activity.getString(R.string.clip_part_label, partIndex + 1, partCount);
            PlayerUtils.requireNotNullNamed(partLabel, "getString(...)");
            String partTitle = partLabel;
            StringBuilder subtitleBuilder = new StringBuilder();
            long startMs = range.start;
            String startTimestamp = TimeCodes.formatDuration(startMs, ':');
            subtitleBuilder.append(startTimestamp);
            subtitleBuilder.append("–");
            long endMs = range.end;
            String endTimestamp = TimeCodes.formatDuration(endMs, ':');
            subtitleBuilder.append(endTimestamp);
            subtitleBuilder.append(" · ");
            long rangeDuration = range.length();
            String durationStr = TimeCodes.formatDuration(rangeDuration, ':');
            subtitleBuilder.append(durationStr);
            String subtitleText = subtitleBuilder.toString();
            boolean checked = selectedParts.contains(Integer.valueOf(partIndex));
            LinearLayout rowView = createEpisodeRow(partTitle, subtitleText, checked, new ItemToggleListener(selectedParts, partIndex, 0));
            parent.addView(rowView);
            partIndex = nextPartIndex;
        }
    }

    /**
     * Writes the card's summary: the whole label when nothing is selected, otherwise text chosen
     * by mode.
     */
    public final void updateSummary() {
        // totalSelectedSeconds returns whole seconds, so the duration is scaled back to
        // milliseconds for formatting and shows no sub-second part.
        String durationStr = TimeCodes.formatDuration(this.totalSelectedSeconds() * 1000, ':');
        String summaryText;
        if (this.selectedItems.isEmpty()) {
            summaryText = this.activity.getString(this.wholeLabelRes);
        } else {
            ClipRange range;
            if (this.mode == ClipMode.RANGE) {
                range = this.selectedPart;
                String rangeStr = null;
                if (range != null) {
                    String startStr = TimeCodes.formatDuration(range.start, ':');
                    String endStr = TimeCodes.formatDuration(range.end, ':');
                    rangeStr = Strings.join(startStr, "–", endStr);
                }
                // In range mode with no stored range the summary is left blank instead of falling
                // back to the whole label.
                if (rangeStr == null) rangeStr = "";
                summaryText = rangeStr;
            } else if (this.mode == ClipMode.PARTS) {
                summaryText = this.activity.getString(R.string.clip_parts_chosen, this.selectedParts.size(), this.partCount, durationStr);
            } else {
                summaryText = this.activity.getString(R.string.clip_episodes_chosen, this.selectedEpisodes.size(), durationStr);
            }
        }
        this.summaryView.setText(summaryText);
    }
}
