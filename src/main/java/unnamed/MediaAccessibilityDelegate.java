/*
 * Adds a labelled accessibility action to a view when the browse mode saved in the app's settings
 * opens items on a view hold. The mode is looked up from the "private_entry" key on every
 * node-info pass, so a settings change shows up the next time accessibility queries the view.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.hedgehog.grabber.R;

import java.util.Iterator;

public final class MediaAccessibilityDelegate extends View.AccessibilityDelegate {
    public final MediaLibraryPanel owner;

    public MediaAccessibilityDelegate(MediaLibraryPanel mediaLibraryPanel) {
        this.owner = mediaLibraryPanel;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
        PlayerUtils.checkNotNullParameter(view, "host");
        PlayerUtils.checkNotNullParameter(info, "info");
        super.onInitializeAccessibilityNodeInfo(view, info);
        Context context = this.owner.activity;
        BrowseMode.Companion.getClass();
        // Mode 0 is Context.MODE_PRIVATE. A missing key yields null, which the loop compares
        // null-safely against each entry's key.
        SharedPreferences sharedPreferences = context.getSharedPreferences("hedgehog_settings", 0);
        String privateEntry = sharedPreferences.getString("private_entry", null);
        Object itemName = null;
        Iterator it = ((ReadOnlyList) BrowseMode.getEntries()).iterator();
        while (true) {
            EnumIterator enumIterator = (EnumIterator) it;
            if (!enumIterator.hasNext()) {
                break;
            }
            Object next = enumIterator.next();
            if (PlayerUtils.equalsNullable(((BrowseMode) next).getKey(), privateEntry)) {
                itemName = next;
                break;
            }
        }
        BrowseMode mode = (BrowseMode) itemName;
        // falls back to MENU when no entry matches the stored key
        if ((mode == null ? BrowseMode.MENU : mode).getOpensOnViewHold()) {
            // The action carries id 32 with the localized view-hold label; nothing is added when
            // the chosen mode does not open on hold.
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(32, context.getString(R.string.media_view_hold_action)));
        }
    }
}
