package unnamed;

/** Moving one library file into the private store. */
public final class VaultTransfers {
    private VaultTransfers() {
    }

    /**
     * Copies the file into the store, then deletes the original through removeOriginal: Moved
     * when it is gone, Copied when the system must confirm the delete, SkipResult when it stays
     * (the copy is dropped again), Failed when the copy failed.
     */
    public static BrowserUtils resolve(MediaLibrary vault, ResourceSource source, long addedAt, Long duration,
            String resolution, ValueProvider removeOriginal) {
        Entry entry;
        try {
            entry = vault.addEntry(source, addedAt, duration, resolution);
        } catch (Exception e) {
            return new FailedEntry(e);
        }
        RemoveResult removed = (RemoveResult) removeOriginal.getValue2();
        if (removed == RemoveResult.REMOVED) return new MovedEntry(entry);
        if (removed == RemoveResult.NEEDS_CONFIRMATION) return new CopiedEntry(entry);
        vault.removeEntry(entry);
        return SkipResult.instance;
    }
}
