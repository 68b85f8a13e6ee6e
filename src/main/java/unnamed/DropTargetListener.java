/*
 * Makes a start page tile a drop target for another tile of the page. While a drag hovers over it,
 * the face grows by 15 percent. A drop moves the dragged tile to this tile's index in the saved
 * list and rebuilds the page.
 */
package unnamed;

import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A start page tile as a drop target: a tile dropped on it moves to its place. */
public final class DropTargetListener implements View.OnDragListener {
    public final int index;
    public final TextView tileFace;
    public final StartPageView startPage;

    public DropTargetListener(int index, TextView tileFace, StartPageView startPage) {
        this.index = index;
        this.tileFace = tileFace;
        this.startPage = startPage;
    }

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Only tiles of this page carry their index as local state.
                return event.getLocalState() instanceof Integer;
            case DragEvent.ACTION_DRAG_ENTERED:
                tileFace.setScaleX(1.15f);
                tileFace.setScaleY(1.15f);
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
            // Ended resets the scale too, since a drag may end while it is still over this tile.
            case DragEvent.ACTION_DRAG_ENDED:
                tileFace.setScaleX(1f);
                tileFace.setScaleY(1f);
                return true;
            case DragEvent.ACTION_DROP:
                int from = (Integer) event.getLocalState();
                List tiles = new ArrayList(HedgehogGrabberHelper.loadTiles(startPage.activity));
                // A drop on the tile itself, or with either index beyond the saved list, leaves
                // the order unchanged.
                if (from != index && from < tiles.size() && index < tiles.size()) {
                    // The tile is removed, then inserted: moving from 0 to index 2 turns [A, B, C,
                    // D] into [B, C, A, D].
                    tiles.add(index, tiles.remove(from));
                    HedgehogGrabberHelper.saveTiles(startPage.activity, tiles);
                }
                // Rebuilding also undims the dragged tile.
                startPage.reloadTiles();
                return true;
            default:
                return true;
        }
    }
}
