/*
 * Handles taps on controls of a MediaLibraryPanel. The int given at construction chooses what a
 * tap does, so one class serves several buttons. Codes 0 and 1 toggle the normal or the private
 * search box, 2 records that the folder sync offer was dismissed, 3 asks for storage permission
 * and reloads, and any other value opens SettingsActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.SettingsActivity;

public final class ActionClickListener4 implements View.OnClickListener {

    public final int action;
    public final MediaLibraryPanel panel;

    public ActionClickListener4(MediaLibraryPanel panel, int root) {
        this.action = root;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Picks the behaviour by the action code; e.g. a listener built with 3 requests
        // permission, and one built with 7 falls to the default branch.
        switch (this.action) {
            case 0:
                MediaLibraryPanel panel = this.panel;
                View searchBox = panel.searchBox;
                if (searchBox == null) {
                    PlayerUtils.throwUninitialized("searchBox");
                    throw null;
                }
                // Visibility 0 is View.VISIBLE, so a hidden box is opened and a shown one is
                // closed; the second argument is false here and true for the private box.
                panel.setSearchOpen(searchBox.getVisibility() != 0, false);
                break;
            case 1:
                MediaLibraryPanel panel2 = this.panel;
                View privateSearchBox = panel2.privateSearchBox;
                if (privateSearchBox == null) {
                    PlayerUtils.throwUninitialized("privateSearchBox");
                    throw null;
                }
                panel2.setSearchOpen(privateSearchBox.getVisibility() != 0, true);
                break;
            case 2:
                MediaLibraryPanel panel3 = this.panel;
                // Mode 0 keeps the preference file private to the app; apply updates the in-memory
                // value at once and writes to disk asynchronously.
                panel3.activity.getSharedPreferences("folder_sync", 0).edit().putBoolean("offer_dismissed", true).apply();
                panel3.toast(R.string.media_sync_later_hint);
                panel3.refresh();
                break;
            case 3:
                MediaLibraryPanel panel4 = this.panel;
                // Reloads only when the call reports true; otherwise the panel is left as it is.
                if (MediaUtil.requestStoragePermission(panel4.activity)) {
                    panel4.reload();
                    break;
                }
                break;
            default:
                Activity host = this.panel.activity;
                host.startActivity(new Intent(host, SettingsActivity.class));
                break;
        }
    }
}
