package unnamed;

/**
 * What tapping a server message or one of its buttons does.
 */
public interface MessageAction {
}
