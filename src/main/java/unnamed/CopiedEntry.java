package unnamed;

/** Copied into the private store while the original still waits for the system's leave to delete it. */
public final class CopiedEntry extends BrowserUtils {
    public final Entry entry;

    public CopiedEntry(Entry entry) {
        this.entry = entry;
    }
}
