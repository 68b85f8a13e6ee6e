package unnamed;

public final class ThreadHolder extends b60 {
    public final Thread thread;

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    @Override // unnamed.b60
    public final Thread L() {
        return this.thread;
    }
}
