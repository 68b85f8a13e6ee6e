package unnamed;

/** A button a session offers its controllers, with the command it sends. */
public final class ButtonSpec {
    public SessionCommandInfo command;
}
