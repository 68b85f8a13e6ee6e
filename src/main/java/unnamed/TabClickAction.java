package unnamed;

import java.util.List;

/** The tile menu's edit row: opens the tile dialog on the tile at position. */
public final class TabClickAction implements ValueProvider {
    public final StartPageView startPage;
    public final int position;
    public final List tiles;
    public final int kind;

    public TabClickAction(StartPageView startPage, int position, List tiles, int kind) {
        this.startPage = startPage;
        this.position = position;
        this.tiles = tiles;
        this.kind = kind;
    }

    @Override
    public final Object getValue2() {
        startPage.showTileDialog(position, (DragPayload) tiles.get(position));
        return Unit2.INSTANCE;
    }
}
