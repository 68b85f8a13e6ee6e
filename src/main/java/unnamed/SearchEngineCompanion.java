package unnamed;

public final class SearchEngineCompanion {
    /** The engine stored under key, or null when no engine has it. */
    public SearchEngine fromKey(String key) {
        for (SearchEngine engine : SearchEngine.values()) {
            if (engine.getKey().equals(key)) {
                return engine;
            }
        }
        return null;
    }
}
