/*
 * Builds and drives the multi-select header for a MediaLibraryPanel. It has a select bar with a
 * close button, a live count and a select-all button, plus an action bar with a private or restore
 * button and a delete button. The selection is kept as item ids. refresh drops ids no longer
 * listed, shows the bars or optionsView, updates the count, dismisses the panel menu when a
 * selection exists and redraws the matching adapter. privateMode chooses which list and adapter
 * are used throughout.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MediaSelectionBar {
    public final boolean privateMode;
    public final MediaLibraryPanel panel;
    public final LinearLayout selectBar;
    public final LinearLayout privateBar;
    public final TextView countText;
    /**
     * Holds MediaEntry2 ids, not entries, in the order they were added; adding an id twice has no
     * effect.
     */
    public final LinkedHashSet selectedKeys;
    /**
     * Not set in this class; refresh skips it while it is null.
     */
    public View optionsView;

    public MediaSelectionBar(MediaLibraryPanel panel, boolean privateMode) {
        this.panel = panel;
        this.privateMode = privateMode;
        selectedKeys = new LinkedHashSet<>();
        countText = panel.createText(20, "", true);
        countText.setMaxLines(1);
        countText.setEllipsize(TextUtils.TruncateAt.END);
        // A polite live region lets accessibility services announce the new count each time
        // refresh rewrites this text.
        countText.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        selectBar = new LinearLayout(panel.activity);
        selectBar.setOrientation(LinearLayout.HORIZONTAL);
        selectBar.setGravity(Gravity.CENTER_VERTICAL);
        // Both bars start hidden, and refresh shows them only when at least one id is selected.
        selectBar.setVisibility(View.GONE);
        Context context = panel.activity;
        String closeText = context.getString(R.string.media_selection_close);
        PlayerUtils.requireNotNullNamed(closeText, "getString(...)");
        var closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.ic_media_close);

        var closeTint = ColorStateList.valueOf(ThemeColors.textColor());
        closeButton.setImageTintList(closeTint);

        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        closeButton.setContentDescription(closeText);
        Drawable closeBg = ThemeColors.pressable(context, true);
        closeButton.setBackground(closeBg);
        closeButton.setClickable(true);
        closeButton.setFocusable(true);

        // The second argument is 0 here and 1 for select-all; it is the only thing that differs
        // between the two header listeners.
        var closeClickListener = new SelectionHeaderClickListener(this, 0);
        closeButton.setOnClickListener(closeClickListener);

        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(panel.dp(44), panel.dp(44));
        closeLp.rightMargin = panel.dp(4);
        selectBar.addView(closeButton, closeLp);
        // Zero width with weight 1 makes the count fill the space between the two 44dp buttons,
        // ending in an ellipsis when too long.
        selectBar.addView(countText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        String selectAll = context.getString(R.string.media_select_all);
        PlayerUtils.requireNotNullNamed(selectAll, "getString(...)");
        View selectAllButton = panel.createIconButton(R.drawable.ic_media_select_all, selectAll);
        selectAllButton.setOnClickListener(new SelectionHeaderClickListener(this, 1));
        selectBar.addView(selectAllButton, new LinearLayout.LayoutParams(panel.dp(44), panel.dp(44)));
        privateBar = new LinearLayout(context);
        privateBar.setOrientation(LinearLayout.HORIZONTAL);
        privateBar.setPadding(0, panel.dp(10), 0, panel.dp(12));
        privateBar.setVisibility(View.GONE);
        // Only the label depends on privateMode; the click listener is the same
        // SelectionActionClickListener with code 0 in both modes.
        String privateText = context.getString(privateMode ? R.string.private_selection_restore : R.string.media_selection_private);
        PlayerUtils.requireNotNullNamed(privateText, "getString(...)");
        View privateButton = ThemeColors.createButton(context, privateText, ButtonVariant.SECONDARY);
        privateButton.setOnClickListener(new SelectionActionClickListener(this, panel, 0));
        // Both action buttons get weight 1 and 48dp height, so they split the row evenly, with a
        // 10dp gap after the first.
        LinearLayout.LayoutParams privateLp = new LinearLayout.LayoutParams(0, panel.dp(48), 1);
        privateLp.rightMargin = panel.dp(10);
        privateBar.addView(privateButton, privateLp);
        String deleteText = context.getString(R.string.media_selection_delete);
        PlayerUtils.requireNotNullNamed(deleteText, "getString(...)");
        View deleteButton = ThemeColors.createButton(context, deleteText, ButtonVariant.DANGER);
        deleteButton.setOnClickListener(new SelectionActionClickListener(this, panel, 1));
        privateBar.addView(deleteButton, new LinearLayout.LayoutParams(0, panel.dp(48), 1));
    }

    public final void refresh() {
        Iterable items = sourceItems();
        ArrayList keys = new ArrayList<>(ListUtils.sizeOf(items));
        for (MediaEntry2 item : (Iterable<MediaEntry2>) items) {
            keys.add(item.id);
        }
        // Example: if the selected ids are {a, b} and the list now holds a and c, retainAll leaves
        // {a} and the count shows 1.
        Set currentKeys = CollectionUtils.toSet(keys);
        // Forget selections whose items are no longer listed
        selectedKeys.retainAll(currentKeys);
        boolean active = hasSelection();
        // optionsView and the selection bars are shown alternately, so they are never visible
        // together.
        int optionsVis = active ? View.GONE : View.VISIBLE;
        View optionsView = this.optionsView;
        if (optionsView != null) {
            optionsView.setVisibility(optionsVis);
        }
        LinearLayout selectBar = this.selectBar;
        selectBar.setVisibility(active ? View.VISIBLE : View.GONE);
        privateBar.setVisibility(active ? View.VISIBLE : View.GONE);
        // The count is formatted even when it is zero, although both bars are hidden then.
        String selText = this.panel.activity.getString(R.string.media_selected, selectedKeys.size());
        countText.setText(selText);

        if (active) {
            // An open menu would sit over the selection bars, so it is dismissed whenever a
            // selection is active.
            var activePopup = this.panel.menu;
            if (activePopup != null) {
                activePopup.dismiss();
            }
        }
        (privateMode ? panel.privateAdapter : panel.adapter).notifyDataSetChanged();
    }

    public final boolean hasSelection() {
        return !this.selectedKeys.isEmpty();
    }

    public final List sourceItems() {
        // refresh and selectedItems both read through this method, so privateMode decides which
        // list the selection refers to.
        return privateMode ? (List) panel.privateFiles : panel.files;
    }

    /**
     * Results follow list order, not selection order. Ids with no matching entry contribute
     * nothing.
     */
    public final ArrayList selectedItems() {
        Iterable selectedItems = sourceItems();
        var destination = new ArrayList<>();

        for (Object element : (Iterable<?>) selectedItems) {
            var item = (MediaEntry2) element;
            if (selectedKeys.contains(item.id)) {
                destination.add(element);
            }

        }
        return destination;
    }
}
