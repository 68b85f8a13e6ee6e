/*
 * One click listener serves many unrelated buttons: the integer kind fixed at construction picks a
 * branch in onClick, and the untyped slots first and second hold whatever objects that branch
 * casts them to. onClick has a branch for each kind from 0 to 14 and sends any other kind to the
 * playback-mode panel. Most branches close a popup, sheet or dialog and then run a callback.
 * Others build a tooltip, show a confirmation dialog, or check the purchase form. A wrong pairing
 * of kind and objects only fails at click time, with a ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.ProActivity;

import java.util.Set;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object first;
    /**
     * Selects the branch in onClick and so also fixes how first and second are cast; the three
     * must be chosen together.
     */
    public final int kind;
    public final Object second;

    /**
     * Shortcut for kind 7, where the provider decides whether the builder's dialog closes; note
     * the arguments come in second-then-first order.
     */
    public ClickDispatcher(ValueProvider second, ChoiceDialogBuilder first) {
        this.kind = 7;
        this.second = second;
        this.first = first;
    }
    public ClickDispatcher(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }


    @Override
    public final void onClick(View view) {
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 0: {
                MenuPopup popup = (MenuPopup) first;
                ValueProvider action = (ValueProvider) second;
                // Dismisses first and then runs the action; the value getValue2 returns is
                // discarded.
                popup.dismiss();
                action.getValue2();
                return;
            }
            case 1: {
                TooltipHelper helper = (TooltipHelper) first;
                ImageView anchor = (ImageView) second;
                Context context = helper.context;
                // Builds the tooltip view by hand: its text is capped at 260 dp wide, padded, and
                // drawn on a rounded surface-coloured background with a stroke.
                TextView tipView = new TextView(context);
                tipView.setText((CharSequence) context.getString(R.string.route_tip));
                tipView.setTextSize(14.0f);
                tipView.setTextColor(ThemeColors.textColor());
                tipView.setMaxWidth(helper.dp(260));
                tipView.setPadding(helper.dp(14), helper.dp(10), helper.dp(14), helper.dp(10));
                tipView.setBackground(ThemeColors.roundedBackground(context, ThemeColors.surfaceColor(), 12, ThemeColors.strokeColor()));
                tipView.setElevation(helper.dp(6));
                // -2 is WRAP_CONTENT for both sizes, and true makes the window focusable; the
                // transparent ColorDrawable gives the window a non-null background so outside
                // touches can dismiss it, without hiding the tip's own rounded background.
                PopupWindow popup = new PopupWindow(tipView, -2, -2, true);
                popup.setBackgroundDrawable(new ColorDrawable(0));
                popup.setOutsideTouchable(true);
                popup.setElevation(helper.dp(6));
                // Tapping the tip itself hands the popup to a ClickListener of kind 1.
                tipView.setOnClickListener(new ClickListener(popup, 1));
                // Measuring with unspecified specs (0, 0) gives the tip's natural width before it
                // is shown, which the offset below needs.
                tipView.measure(0, 0);
                // Example: anchor 48 px wide and tip 300 px wide give an x offset of −252, which
                // lines the tip's right edge up with the anchor's right edge, dp(4) below it.
                popup.showAsDropDown(
                        anchor,
                        anchor.getWidth() - tipView.getMeasuredWidth(),
                        helper.dp(4));
                // Schedules a DelayedHideTask holding the popup on the helper's handler 5000 ms
                // later; it is queued whether or not the user closes the tip first.
                helper.handler.postDelayed(new DelayedHideTask(popup, helper, 0), 5000);
                return;
            }
            case 2: {
                ((Transformer) first).transform((NavItem) second);
                return;
            }
            case 3: {
                ConnectionHolder sheetHolder = (ConnectionHolder) first;
                BrowserActionTask browserActionTask = (BrowserActionTask) second;
                // The sheet is put into the holder after this listener is built; a click before it
                // is set ends in throwUninitialized.
                Object sheet = sheetHolder.value;
                if (sheet == null) {
                    PlayerUtils.throwUninitialized("sheet");
                    throw null;
                }
                ((BottomSheetDialog) sheet).dismissAnimated();
                browserActionTask.getValue2();
                return;
            }
            case 4: {
                ConnectionHolder sheetHolder = (ConnectionHolder) first;
                ValueProvider valueProvider = (ValueProvider) second;
                Object sheet = sheetHolder.value;
                if (sheet == null) {
                    PlayerUtils.throwUninitialized("sheet");
                    throw null;
                }
                ((BottomSheetDialog) sheet).dismissAnimated();
                valueProvider.getValue2();
                return;
            }
            case 5: {
                Activity activity = (Activity) first;
                BottomSheetDialog sheet = (BottomSheetDialog) second;
                // All three strings are checked non-null. The dialog uses the DANGER variant and
                // is given an ActionCallback of kind 5 built from the activity and the sheet.
                String title = activity.getString(R.string.browser_history_clear);
                PlayerUtils.requireNotNullNamed(title, "getString(...)");
                String message = activity.getString(R.string.browser_history_clear_message);
                PlayerUtils.requireNotNullNamed(message, "getString(...)");
                String confirmText = activity.getString(R.string.settings_clear_browser_action);
                PlayerUtils.requireNotNullNamed(confirmText, "getString(...)");
                HedgehogGrabberHelper.showConfirmDialog(activity, title, message, confirmText, ButtonVariant.DANGER, null, null, new ActionCallback(activity, sheet, 5), 96);
                return;
            }
            case 6: {
                StartPageView startPageView = (StartPageView) first;
                DragPayload dragPayload = (DragPayload) second;
                startPageView.listener.transform(dragPayload.url);
                return;
            }
            case 7: {
                ValueProvider valueProvider = (ValueProvider) second;
                ChoiceDialogBuilder choiceDialogBuilder = (ChoiceDialogBuilder) first;
                // The dialog closes only when the provider returns true; a false result leaves it
                // open.
                if (((Boolean) valueProvider.getValue2()).booleanValue()) {
                    ((Dialog) choiceDialogBuilder.dialog).dismiss();
                }
                return;
            }
            case 8: {
                // The provider is read on every click, so the badge animates to its current value
                // instead of flipping a local state.
                boolean checked = ((Boolean) ((ValueProvider) second).getValue2()).booleanValue();
                ((CheckBadgeView) first).setCheckedAnimated(checked, true);
                return;
            }
            case 9: {
                ((PinDialog) first).addDigit(((String) second).charAt(0));
                return;
            }
            case 10: {
                SelectionState selection = (SelectionState) first;
                BottomSheetDialog sheet = (BottomSheetDialog) second;
                Set selectedIds = selection.selectedIds;
                // Nothing happens when the selection is empty or when the interceptor returns
                // true. Otherwise the sheet closes first, and then onConfirm receives the ids as a
                // list.
                if (!selectedIds.isEmpty() && !((Boolean) selection.interceptor.transform(CollectionUtils.toList(selectedIds))).booleanValue()) {
                    sheet.dismissAnimated();
                    selection.onConfirm.transform(CollectionUtils.toList(selectedIds));
                    return;
                }
                return;
            }
            case 11: {
                StateHolder stateHolder = (StateHolder) first;
                ValueProvider valueProvider = (ValueProvider) second;
                // Same pattern as kinds 3 and 4, but the sheet is read from StateHolder.sheet.
                Object sheet = stateHolder.sheet;
                if (sheet == null) {
                    PlayerUtils.throwUninitialized("sheet");
                    throw null;
                }
                ((BottomSheetDialog) sheet).dismissAnimated();
                valueProvider.getValue2();
                return;
            }
            case 12: {
                PrivateSaveToggle.toggle((PrivateSaveToggle) first, (LinearLayout) second);
                return;
            }
            case 13: {
                ProActivity proActivity = (ProActivity) first;
                PlanItem planItem = (PlanItem) second;
                // Stores the plan id and rebuilds the screen so the choice shows.
                proActivity.selectedPlan = planItem.id;
                proActivity.refreshContent();
                return;
            }
            case 14: {
                ProActivity proActivity = (ProActivity) first;
                // Checks run in a fixed order. With no plan selected the click does nothing at
                // all. Missing consent shows a message. Last, the trimmed email must match
                // Patterns.EMAIL_ADDRESS.
                String email = ((EditText) second).getText().toString();
                String planId = proActivity.selectedPlan;
                if (planId != null) {
                    if (proActivity.consentGiven) {
                        if (!Patterns.EMAIL_ADDRESS.matcher(StringUtils.trim(email).toString()).matches()) {
                            HedgehogGrabberHelper.showMessage(proActivity, (String) proActivity.getString(R.string.pro_email_invalid));
                        } else {
                            // A complete form starts a ProLicenseTask of kind 2 with the plan id
                            // and email, paired with a ProResultCallback of kind 0.
                            proActivity.runInBackground(new ProLicenseTask(proActivity, planId, email, 2), new ProResultCallback(proActivity, 0));
                        }
                    } else {
                        String string = proActivity.getString(R.string.pro_consent_required);
                        PlayerUtils.requireNotNullNamed(string, "getString(...)");
                        HedgehogGrabberHelper.showMessage(proActivity, string);
                    }
                }
                return;
            }
            default: {
                ((PlaybackModePanel) first).selectMode((PlaybackMode) second);
                return;
            }
        }
    }
}
