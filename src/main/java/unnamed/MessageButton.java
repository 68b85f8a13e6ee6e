package unnamed;

/**
 * A button of a server message: its label and what it does.
 */
public final class MessageButton {
    public final String label;
    public final MessageAction action;

    public MessageButton(String label, MessageAction action) {
        this.label = label;
        this.action = action;
    }
}
