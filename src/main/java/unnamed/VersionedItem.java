package unnamed;

/** An entry listed newest version first. */
public interface VersionedItem {
    long getVersion();
}
