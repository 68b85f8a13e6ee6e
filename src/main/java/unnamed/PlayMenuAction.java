/*
 * Plays the menu's entry through the panel, on the private page or the main page as isPrivate
 * says, and returns Unit2.INSTANCE.
 */
package unnamed;

/** The Play item of a library entry's menu. */
public final class PlayMenuAction implements ValueProvider {
    public final int kind;
    public final MediaLibraryPanel panel;
    public final MediaEntry2 entry;
    public final boolean isPrivate;

    public PlayMenuAction(int kind, MediaLibraryPanel panel, MediaEntry2 entry, boolean isPrivate) {
        this.kind = kind;
        this.panel = panel;
        this.entry = entry;
        this.isPrivate = isPrivate;
    }

    @Override
    public Object getValue2() {
        panel.play(entry, isPrivate);
        return Unit2.INSTANCE;
    }
}
