package unnamed;

/** Hands out the string builders that token text grows in. */
public final class BuilderPool {
    public static StringBuilder borrowBuilder() {
        return new StringBuilder();
    }
}
