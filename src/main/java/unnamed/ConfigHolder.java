package unnamed;

/** The id of the work whose run ended, handed to the schedulers before they reschedule. */
public final class ConfigHolder {
    public final String key;

    public ConfigHolder(String key) {
        this.key = key;
    }
}
