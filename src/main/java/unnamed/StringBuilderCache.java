package unnamed;

/** Hands out the builders that joined sections write into. */
public final class StringBuilderCache {
    private StringBuilderCache() {}

    public static StringBuilder acquire() {
        return new StringBuilder();
    }
}
