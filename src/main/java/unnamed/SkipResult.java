package unnamed;

/** Copied into the private store, but the original could not be deleted and stays. */
public final class SkipResult extends BrowserUtils {
    public static final SkipResult instance = new SkipResult();

    private SkipResult() {
    }
}
