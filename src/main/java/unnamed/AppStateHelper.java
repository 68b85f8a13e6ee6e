package unnamed;

/**
 * Shared singletons told apart by kind. kind24 marks a lazy value that is not computed yet.
 */
public final class AppStateHelper {
    public static final AppStateHelper kind24 = new AppStateHelper(24);

    public final int kind;

    public AppStateHelper(int kind) {
        this.kind = kind;
    }
}
