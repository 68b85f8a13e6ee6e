package unnamed;

/** A group of tracks of one type (key) that a source offers; length counts its formats. */
public final class SessionState {
    public final String id;
    public final int key;
    public final int length;
    public final Object[] formats;

    public SessionState(String id, int key, Object... formats) {
        this.id = id;
        this.key = key;
        this.formats = formats;
        this.length = formats.length;
    }
}
