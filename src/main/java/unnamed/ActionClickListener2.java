/*
 * One click handler whose behavior depends on `kind`, with the four Object slots cast to different
 * types in each case. Kind 0 expands or collapses one help entry by toggling its key in the
 * HelpActivity's `expandedItems` set, then shows or hides the text and turns the arrow to match.
 * Kind 1 applies a track choice to the player only when command 29 is available, stores the item's
 * label while the phase is 0, and closes the dialog. Any other kind closes a dialog, may save the
 * "share_reminder_off" preference first, and then calls `getValue2()`.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.hedgehog.grabber.ui.HelpActivity;

import java.util.Set;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * `kind` comes last. Each slot must hold the type that the matching case casts it to, or the
     * click throws ClassCastException.
     */
    public ActionClickListener2(Object owner, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                HelpActivity helpActivity = (HelpActivity) this.owner;
                String str = (String) this.second;
                TextView textView = (TextView) this.third;
                ImageView imageView = (ImageView) this.fourth;
                Set expandedItems = helpActivity.expandedItems;
                // `remove` returns false when the key was absent, so this pair flips membership: a
                // present key is removed and a missing key is added.
                if (!expandedItems.remove(str)) {
                    expandedItems.add(str);
                }
                // 0 and 8 are View.VISIBLE and View.GONE, so the text is shown only while the key
                // is in the set.
                textView.setVisibility(expandedItems.contains(str) ? 0 : 8);
                // Rotates to a fixed angle (180 when expanded, 0 when collapsed) over 220 ms, so
                // quick repeated clicks never add up past those angles.
                imageView.animate().rotation(expandedItems.contains(str) ? 180.0f : 0.0f).setDuration(220L).start();
                break;
            case 1:
                ActivityState activityState = (ActivityState) this.owner;
                ComponentHost nativeAdListener = (ComponentHost) this.second;
                SessionState sessionState = (SessionState) this.third;
                IndexedItem indexedItem = (IndexedItem) this.fourth;
                // If command 29 is not available, nothing is changed and the dialog stays open.
                if (nativeAdListener.hasCommand(29)) {
                    // Rebuilds the current parameters with an override built from `sessionState`
                    // and the item's index, clears the disabled flag for the group's `key`, and
                    // sets the result back on the player.
                    nativeAdListener.setTrackSelectionParameters(((TrackSelectorParameters) nativeAdListener.getTrackSelectionParameters()).buildUpon().setOverrideForType(new RequestBuilder(sessionState, ImageLoader.of(indexedItem.index))).setTrackTypeDisabled(indexedItem.item.mediaTrackGroup.key, false).build());
                    String str2 = indexedItem.label;
                    // Only phase 0 records the label, in slot 1 of the store's values. Other
                    // phases skip it.
                    switch (activityState.phase) {
                        case 0:
                            activityState.holder.store.values[1] = str2;
                            break;
                        default:
                            break;
                    }
                    activityState.dialogHolder.dialog.dismiss();
                    break;
                }
                break;
            default:
                BoolRef dragArmed = (BoolRef) this.owner;
                SharedPreferences sharedPreferences = (SharedPreferences) this.second;
                Dialog dialog = (Dialog) this.third;
                ValueProvider valueProvider = (ValueProvider) this.fourth;
                // The preference is written only when the flag is set. The dialog is dismissed and
                // the callback runs in either case.
                if (dragArmed.value) {
                    sharedPreferences.edit().putBoolean("share_reminder_off", true).apply();
                }
                dialog.dismiss();
                valueProvider.getValue2();
                break;
        }
    }
}
