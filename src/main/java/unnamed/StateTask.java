package unnamed;

/** Makes a new state of a StateHolder the current one, on the thread it runs on. */
public final class StateTask implements Runnable {
    public final StateHolder holder;
    public final Object state;
    public final int kind;

    public StateTask(StateHolder holder, Object state, int kind) {
        this.holder = holder;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        holder.current = state;
    }
}
