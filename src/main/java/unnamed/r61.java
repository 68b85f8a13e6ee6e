package unnamed;

/**
 * The listener of a controller reached through its binder (h).
 */
public final class r61 implements PlaybackListener {
    public final RemoteCloseable h;

    public r61(RemoteCloseable controller) {
        this.h = controller;
    }
}
