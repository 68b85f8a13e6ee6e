package unnamed;

/** Not copied into the private store. */
public final class FailedEntry extends BrowserUtils {
    public final Throwable error;

    public FailedEntry(Throwable error) {
        this.error = error;
    }
}
