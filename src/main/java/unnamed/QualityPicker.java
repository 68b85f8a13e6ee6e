/*
 * Builds the quality sheet for a batch of playlist videos. The constructor lays out a row of
 * height options from ProGate.RESOLUTIONS, a hint text and a download button. Picking an option
 * stores its height in quality and calls refresh. Clicking the button, once a height is set,
 * dismisses dialog and passes the height to onChoice. dialog is not set here and has to be
 * assigned before the button is clicked.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The quality sheet of several playlist videos: a quality for all of them (the saved default one
 * preselected), a hint, and the download button that hands the quality to onChoice.
 */
public final class QualityPicker {
    public final MainActivity activity;
    public final int count;
    public final QualityChoiceHandler onChoice;
    /** The chosen height, or null before a choice. */
    public Integer quality;
    public final OptionGroup qualityRow;
    public final TextView summaryText;
    public final LinearLayout listLayout;
    public final TextView downloadButton;
    public BottomSheetDialog dialog;

    public QualityPicker(MainActivity activity, int count, Integer preselected, LinearLayout optionsLayout, ValueProvider onBack, QualityChoiceHandler onChoice) {
        this.activity = activity;
        this.count = count;
        this.onChoice = onChoice;
        List<Integer> heights = ProGate.RESOLUTIONS;
        // A null preselected height, or one not in the list, leaves nothing chosen; for example,
        // 480 is kept only if RESOLUTIONS holds 480.
        this.quality = heights.contains(preselected) ? preselected : null;
        List<String> labels = new ArrayList<>();
        for (Integer height : heights) {
            labels.add(activity.getString(R.string.quality_height, String.valueOf(height)));
        }
        // With quality null, indexOf gives -1, so the row starts with no option selected.
        this.qualityRow = new OptionGroup(activity, labels, heights.indexOf(quality), 4, index -> {
            quality = heights.get((Integer) index);
            refresh();
            return Unit2.INSTANCE;
        });
        this.summaryText = new TextView(activity);
        summaryText.setTextSize(14.0f);
        summaryText.setTextColor(ThemeColors.secondaryTextColor());
        summaryText.setText(R.string.settings_default_quality_detail);
        this.listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        this.downloadButton = ThemeColors.createButton(activity, activity.getString(R.string.download), ButtonVariant.PRIMARY);
        downloadButton.setOnClickListener(v -> {
            // Same check as refresh: with no height chosen, the click does nothing.
            if (quality != null) {
                dialog.dismissAnimated();
                onChoice.transform(quality);
            }
        });
        listLayout.addView(downloadButton, new LinearLayout.LayoutParams(-1, dp(48)));
    }

    public int dp(int value) {
        return ThemeColors.dp(activity, value);
    }

    /** The download button is usable once a quality is chosen. */
    public void refresh() {
        downloadButton.setEnabled(quality != null);
        downloadButton.setAlpha(quality != null ? 1.0f : 0.55f);
    }
}
