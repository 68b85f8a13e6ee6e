package unnamed;

/**
 * Opens the app's Telegram channel, at one post when postId is set.
 */
public final class TelegramAction implements MessageAction {
    public final Integer postId;

    public TelegramAction(Integer postId) {
        this.postId = postId;
    }
}
