package unnamed;

/** How a saved file is opened: the intent action and the file's MIME type. */
public final class IntentSpec {
    public final String action;
    public final String mimeType;

    public IntentSpec(String action, String mimeType) {
        this.action = action;
        this.mimeType = mimeType;
    }
}
