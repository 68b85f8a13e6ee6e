package unnamed;

/**
 * Actions of the media library panel, by kind: 0 wipes the private page (forgotten PIN), 1 opens the
 * private page (asking for the PIN while locked), 2 and 3 make the selection of the main and the
 * private page, and 4 closes the private page once it is locked.
 */
public final class PanelAction implements ValueProvider {
    public final MediaLibraryPanel panel;
    public final int kind;

    public PanelAction(MediaLibraryPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public Object getValue2() {
        switch (kind) {
            case 0:
                // "Forgot PIN", confirmed: the private files and the PIN go, then a new PIN is asked for.
                panel.ioExecutor.execute(new SearchTask(panel, 4));
                break;
            case 1:
                if (ListModeHolder.state != AccessState.LOCKED) panel.openPrivate();
                else panel.askPin();
                break;
            case 2:
                return new MediaSelectionBar(panel, false);
            case 3:
                return new MediaSelectionBar(panel, true);
            default:
                panel.handler.post(new SearchTask(panel, 1));
        }
        return Unit2.INSTANCE;
    }
}
