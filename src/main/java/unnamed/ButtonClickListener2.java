package unnamed;

import android.view.View;
import android.widget.ImageView;

/** The sort and view buttons of the two library pages: 0 and 1 on the main page, 2 and 3 on the private one. */
public final class ButtonClickListener2 implements View.OnClickListener {
    public final MediaLibraryPanel panel;
    public final ImageView button;
    public final int kind;

    public ButtonClickListener2(MediaLibraryPanel panel, ImageView button, int kind) {
        this.panel = panel;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind % 2 == 0) panel.showSortMenu(button);
        else panel.onViewButton(button, kind == 3);
    }
}
