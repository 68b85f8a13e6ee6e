package unnamed;

/** A format change waiting to be reported: the format, why it was selected and the session id. */
public final class FormatUpdate {
    public final Format format;
    public final int id;
    public final String language;

    public FormatUpdate(Format format, int id, String language) {
        this.format = format;
        this.id = id;
        this.language = language;
    }
}
