package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The tile menu's delete row: removes the tile at position from the saved tiles. */
public final class TileRemoveAction implements ValueProvider {
    public final StartPageView startPage;
    public final int position;
    public final int kind;

    public TileRemoveAction(StartPageView startPage, int position, int kind) {
        this.startPage = startPage;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final Object getValue2() {
        HedgehogGrabberHelper helper = HedgehogGrabberHelper.kind3;
        List tiles = new ArrayList(helper.loadTiles(startPage.activity));
        // A position no longer in the saved list leaves it as it is.
        if (position < tiles.size()) {
            tiles.remove(position);
            helper.saveTiles(startPage.activity, tiles);
        }
        startPage.reloadTiles();
        return Unit2.INSTANCE;
    }
}
