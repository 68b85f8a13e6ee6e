package unnamed;

/** One of WorkManager's own settings (table Preference); a null value is stored as NULL. */
public final class WorkPreference {
    public final String key;
    public final Long value;

    public WorkPreference(String key, Long value) {
        this.key = key;
        this.value = value;
    }
}
