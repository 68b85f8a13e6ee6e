package unnamed;

/** The long-press menu of a suggestion: kind 4 drops it from the history, 5 removes its bookmark. */
public final class SuggestActionCallback implements ValueProvider {
    public final AddressBarController owner;
    public final String url;
    public final int kind;

    public SuggestActionCallback(AddressBarController owner, String url, int kind) {
        this.owner = owner;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public final Object getValue2() {
        if (kind == 4) {
            HedgehogGrabberHelper.kind3.removeHistoryEntry(owner.activity, url);
        } else {
            HedgehogGrabberHelper.kind3.removeBookmark(owner.activity, url);
        }
        owner.refreshAndFocus();
        return Unit2.INSTANCE;
    }
}
