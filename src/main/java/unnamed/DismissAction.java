package unnamed;

/**
 * A button that only removes the message's notification.
 */
public final class DismissAction implements MessageAction {
    public static final DismissAction INSTANCE = new DismissAction();

    private DismissAction() {
    }
}
