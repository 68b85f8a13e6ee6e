package unnamed;

/**
 * A tap that does nothing.
 */
public final class NoAction implements MessageAction {
    public static final NoAction INSTANCE = new NoAction();

    private NoAction() {
    }
}
