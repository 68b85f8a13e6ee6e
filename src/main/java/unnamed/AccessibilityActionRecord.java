package unnamed;

/**
 * A custom accessibility action kept in a view's tag; action is the platform AccessibilityAction.
 */
public final class AccessibilityActionRecord {
    public final Object action;

    public AccessibilityActionRecord(Object action) {
        this.action = action;
    }
}
