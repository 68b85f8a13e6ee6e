/*
 * A MessageAction naming a NavigationTab to open. Two actions are equal only when they hold the
 * same tab instance, and the hash follows the tab's, so equal actions hash alike.
 */
package unnamed;

public final class OpenScreenAction implements MessageAction {
    public final NavigationTab screen;

    public OpenScreenAction(NavigationTab screen) {
        PlayerUtils.requireNotNullParameter(screen, "screen");
        this.screen = screen;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        else if (!(other instanceof OpenScreenAction)) {
            return false;
        }
        else {
            OpenScreenAction that = (OpenScreenAction) other;
            return this.screen == that.screen;
        }
    }

    @Override
    public int hashCode() {
        return this.screen.hashCode();
    }

    @Override
    public String toString() {
        return "OpenScreen(screen=" + this.screen + ")";
    }
}
