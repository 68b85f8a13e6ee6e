package unnamed;

import android.content.Context;
import android.view.DragEvent;
import android.widget.LinearLayout;

/**
 * The start page's column. It follows every tile drag, so a tile dropped outside the grid gets
 * its dimmed look back when the grid is rebuilt.
 */
public final class GreetingLayout extends LinearLayout {
    public final StartPageView startPage;

    public GreetingLayout(StartPageView startPage, Context context) {
        super(context);
        this.startPage = startPage;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED && !event.getResult()) {
            startPage.reloadTiles();
        }
        return event.getAction() == DragEvent.ACTION_DRAG_STARTED || super.onDragEvent(event);
    }
}
