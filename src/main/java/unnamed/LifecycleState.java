package unnamed;

/** A channel operation's result that is not a value: the channel failed or was closed. */
public class LifecycleState {
    @Override
    public String toString() {
        return "Failed";
    }
}
