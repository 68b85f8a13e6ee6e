/*
 * Handles a long press on one start-page tile: it sets the shared menu flag, gives haptic feedback
 * and opens a popup with edit and delete entries for the tile at the stored position. The adapter
 * keeps one popup in pendingRefresh; an earlier one is dismissed before the new one is stored
 * there, so only one tile menu is open at a time.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.List;

public final class BrowserTileLongClickListener implements View.OnLongClickListener {
    public final BoolRef menu;
    public final LinearLayout container;
    public final StartPageView adapter;
    public final List tiles;
    public final int position;

    public BrowserTileLongClickListener(BoolRef menu, LinearLayout linearLayout, StartPageView recyclerAdapter, List list, int i) {
        this.menu = menu;
        this.container = linearLayout;
        this.adapter = recyclerAdapter;
        this.tiles = list;
        this.position = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.menu.value = true;
        this.container.performHapticFeedback(0);
        PlayerUtils.requireNotNull(view);
        StartPageView adapter2 = this.adapter;
        BrowserActivity activity = adapter2.activity;
        MenuPopup popup = adapter2.pendingRefresh;
        if (popup != null) {
            popup.dismiss();
        }
        MenuPopup requestBuilder = new MenuPopup(activity, view, 200, adapter2.repository);
        String string = activity.getString(R.string.browser_tile_edit);
        PlayerUtils.requireNotNullNamed(string, "getString(...)");
        // Edit and delete both get the tile position; edit also receives the tile list.
        requestBuilder.addItem(R.drawable.ic_browser_edit, string, null, new TabClickAction(adapter2, this.position, this.tiles, 2));
        String string2 = activity.getString(R.string.browser_tile_delete);
        PlayerUtils.requireNotNullNamed(string2, "getString(...)");
        requestBuilder.addItem(R.drawable.ic_media_delete, string2, null, new TileRemoveAction(adapter2, this.position, 2));
        requestBuilder.show();
        adapter2.pendingRefresh = requestBuilder;
        // Returning true consumes the press, so Android does not also deliver an ordinary click.
        return true;
    }
}
