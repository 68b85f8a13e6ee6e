/*
 * Keeps the seven views of one library row or tile together in final fields, so each is looked up
 * once and then read directly.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one library row or tile. */
public final class ItemViews {
    public final View root;
    public final View card;
    public final ImageView thumb;
    public final TextView title;
    public final TextView details;
    public final View menu;
    public final View badge;

    /**
     * Stores each view exactly as passed, with no null check.
     */
    public ItemViews(View root, View card, ImageView thumb, TextView title, TextView details, View menu, View badge) {
        this.root = root;
        this.card = card;
        this.thumb = thumb;
        this.title = title;
        this.details = details;
        this.menu = menu;
        this.badge = badge;
    }
}
