package unnamed;

/** A gate that a thread waits at until another thread opens it, once the result is there. */
public final class ResultHolder {
    private boolean isOpen;

    public final synchronized void open() {
        isOpen = true;
        notifyAll();
    }

    public final synchronized void block() throws InterruptedException {
        while (!isOpen) {
            wait();
        }
    }
}
