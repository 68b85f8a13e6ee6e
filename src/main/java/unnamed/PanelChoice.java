package unnamed;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Choices made in the media library panel, by kind: 15 moves the items to the private page,
 * 16 confirms the explanation shown before the first move, 17 the view mode, 18 the sort order
 * and 19 the filter.
 */
public final class PanelChoice implements ValueProvider {
    public final MediaLibraryPanel panel;
    public final Object choice;
    public final int kind;

    public PanelChoice(MediaLibraryPanel panel, Object choice, int kind) {
        this.panel = panel;
        this.choice = choice;
        this.kind = kind;
    }

    public Object invoke() {
        return getValue2();
    }

    @Override
    public Object getValue2() {
        switch (kind) {
            case 15:
                // The cached thumbnail details stand in for what an item lacks (duration, height).
                panel.ioExecutor.execute(new TaskRunner(26, (List) choice, new LinkedHashMap(panel.thumbnails.entryMap), panel));
                break;
            case 16:
                panel.activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("private_move_explained", true).apply();
                ((PanelChoice) choice).invoke();
                break;
            case 17:
                panel.setViewMode((ViewMode) choice, false);
                break;
            case 18:
                panel.sort = (SortOrder) choice;
                panel.activity.getSharedPreferences("hedgehog_settings", 0).edit().putString("media_sort", panel.sort.getKey()).apply();
                panel.refresh();
                panel.refreshPrivate();
                break;
            default:
                panel.filter = (MediaFilter) choice;
                panel.activity.getSharedPreferences("hedgehog_settings", 0).edit().putString("media_filter", panel.filter.getKey()).apply();
                panel.refresh();
                panel.refreshPrivate();
        }
        return Unit2.INSTANCE;
    }
}
