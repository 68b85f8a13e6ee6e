/*
 * One OnClickListener for several screens: onClick switches on kind and casts target to the type
 * that kind expects, then closes a popup, sheet or activity, toggles a switch, or opens the clip
 * sheet. showClipSheet builds that sheet from a ClipSelector, working on copies of its selected
 * episodes and parts and on holders seeded with its mode and part count. The tab listeners and
 * both buttons share those copies, holders and input fields.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import app.hedgehog.grabber.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** Click actions of several screens; kind selects the action and the type of target. */
public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // A kind without a case does nothing, and a target of the wrong type for its kind throws
        // ClassCastException.
        switch (kind) {
            case 1:
                // A tip popup closes on a tap.
                ((PopupWindow) target).dismiss();
                break;
            case 8:
                showClipSheet((ClipSelector) target);
                break;
            case 3:
                // A tap beside the sheet closes it.
                ((BottomSheetDialog) target).dismissAnimated();
                break;
            case 9:
                ((Activity) ((MultiTypeHolder) target).first).finish();
                break;
            case 10:
                // The back arrow of a screen.
                ((Activity) target).finish();
                break;
            case 18:
                // A tap anywhere on a settings row flips its switch.
                ((CompoundButton) target).toggle();
                break;
        }
    }

    /**
     * The clip card's sheet: one tab a mode, the mode's inputs below, then "whole" (TaskRunner2
     * kind 0) and "apply" (DispatchTask kind 1, which keeps the sheet open on a bad range).
     */
    private static void showClipSheet(ClipSelector selector) {
        Activity activity = selector.activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(selector.dp(16), 0, selector.dp(16), selector.dp(8));
        BottomSheetDialog sheet = new BottomSheetDialog(activity, activity.getString(selector.partLabelRes), content, null, null, null, null, 120);
        // Mode and part count sit in mutable holders so the tab listeners and the apply action
        // read and change the same values.
        ConnectionHolder mode = new ConnectionHolder(0);
        mode.value = selector.mode;
        // The copies keep insertion order, and ticking items in the sheet leaves the selector's
        // own sets untouched.
        Set episodes = new LinkedHashSet(selector.selectedEpisodes);
        Set parts = new LinkedHashSet(selector.selectedParts);
        MutableIntHolder partCount = new MutableIntHolder();
        partCount.value = selector.partCount;
        ClipRange range = selector.selectedPart;
        // With no selected part, the fields start at 0 and the full duration, both formatted with
        // ':' separators.
        EditText start = selector.createEditText(TimeCodes.formatDuration(range != null ? range.start : 0L, ':'));
        EditText end = selector.createEditText(TimeCodes.formatDuration(range != null ? range.end : selector.durationMs, ':'));
        // The error line starts empty and hidden, in the error colour, and is handed to the tab
        // and apply actions.
        TextView error = selector.createHint("");
        error.setTextColor(ThemeColors.getErrorColor());
        error.setVisibility(View.GONE);
        LinearLayout tabRow = new LinearLayout(activity);
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        ArrayList<TextView> tabs = new ArrayList<>();
        // Labels are looked up by ClipMode ordinal, so this array must follow the enum's constant
        // order.
        int[] labels = {R.string.clip_mode_episodes, R.string.clip_mode_parts, R.string.clip_mode_range};
        for (Object item : selector.availableModes) {
            TextView tab = selector.createHint(activity.getString(labels[((ClipMode) item).ordinal()]));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, selector.dp(8), 0, selector.dp(8));
            // Each tab's listener gets its own mode plus the shared holders, copies, input fields,
            // tab list and body.
            tab.setOnClickListener(new FilterApplyListener(mode, (ClipMode) item, tabs, body, selector, episodes, partCount, parts, start, end, error));
            tabs.add(tab);
            // Zero width with weight 1 gives each available mode an equal share of the tab row.
            tabRow.addView(tab, new LinearLayout.LayoutParams(0, -2, 1f));
        }
        content.addView(tabRow);
        content.addView(body, new LinearLayout.LayoutParams(-1, -2));
        // Run once with the starting state, before any tab is tapped.
        ClipSelector.updateFilters(tabs, body, mode, selector, episodes, partCount, parts, start, end, error);
        LinearLayout buttons = new LinearLayout(activity);
        TextView whole = ThemeColors.createButton(activity, activity.getString(selector.wholeLabelRes), ButtonVariant.SECONDARY);
        whole.setOnClickListener(v -> {
            // Whole always closes the sheet after running TaskRunner2 kind 0, whose result is
            // ignored.
            new TaskRunner2(selector, 0).getValue2();
            sheet.dismissAnimated();
        });
        TextView apply = ThemeColors.createButton(activity, activity.getString(R.string.clip_apply), ButtonVariant.PRIMARY);
        apply.setOnClickListener(v -> {
            // The cast unboxes, so getValue2 must return a non-null Boolean here; false leaves the
            // sheet open.
            if ((Boolean) new DispatchTask(mode, selector, episodes, partCount, parts, start, end, error, 1).getValue2()) sheet.dismissAnimated();
        });
        buttons.addView(whole, new LinearLayout.LayoutParams(0, selector.dp(48), 1f));
        LinearLayout.LayoutParams applyParams = new LinearLayout.LayoutParams(0, selector.dp(48), 1f);
        applyParams.leftMargin = selector.dp(8);
        // Both buttons are 48 dp tall and share the width equally, 8 dp apart.
        buttons.addView(apply, applyParams);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(-1, -2);
        buttonsParams.topMargin = selector.dp(12);
        // The button row comes after the tabs and body, 12 dp below them.
        content.addView(buttons, buttonsParams);
        sheet.show();
    }
}
