package unnamed;

import java.util.List;

/**
 * A server message to show as a notification: id, title, text, the tap action (null when it has
 * buttons or none was given) and up to two buttons.
 */
public final class NotificationPayload {
    public final String id;
    public final String title;
    public final String text;
    public final MessageAction action;
    public final List<MessageButton> buttons;

    public NotificationPayload(String id, String title, String text, MessageAction action, List<MessageButton> buttons) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.action = action;
        this.buttons = buttons;
    }
}
