package unnamed;

/**
 * The listener of a controller reached through its binder (h).
 */
public final class BinderControllerListener implements PlaybackListener {
    public final RemoteCloseable h;

    public BinderControllerListener(RemoteCloseable controller) {
        this.h = controller;
    }
}
