/*
 * On each event, ignores the controller info, calls x() on the owning host's field i, then hands
 * the stored volume to f on that host's t field.
 */
package unnamed;

public final class VolumeCallback implements EventListener {
    public final EventHost owner;
    public final float volume;

    public VolumeCallback(EventHost eventHost, float volume) {
        this.owner = eventHost;
        this.volume = volume;
    }

    @Override // unnamed.EventListener
    public final void onEvent(ControllerInfo controllerInfo) {
        EventHost eventHost = this.owner;
        ControllerHost controllerHost = eventHost.i;
        controllerHost.x();
        controllerHost.t.f(this.volume);
    }
}
