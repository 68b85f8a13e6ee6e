package unnamed;

/** Tells the callback, on the thread of the handler it was posted to, that the audio track is released. */
public final class ReleaseRunnable implements Runnable {
    public final ReleaseCallback callback;
    public final int kind;

    public ReleaseRunnable(ReleaseCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The track itself is gone; the callback gets no value with the news.
        callback.release(null);
    }
}
