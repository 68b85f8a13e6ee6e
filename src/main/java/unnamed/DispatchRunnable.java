/*
 * Forwards a listener's priority and dispatcher to a VideoSink. Kind 0 calls notifyPrimary and any
 * other kind calls notifySecondary.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final ListenerBroadcaster listener;
    /**
     * Typed Object but set only from the constructor's VideoSink argument, which is why the casts
     * in run hold.
     */
    public final Object event;

    public DispatchRunnable(ListenerBroadcaster listenerBroadcaster, VideoSink videoSink, int i) {
        this.kind = i;
        this.listener = listenerBroadcaster;
        this.event = videoSink;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ListenerBroadcaster listenerBroadcaster = this.listener;
                ((VideoSink) this.event).notifyPrimary(listenerBroadcaster.priority, listenerBroadcaster.dispatcher);
                break;
            default:
                ListenerBroadcaster listenerBroadcaster2 = this.listener;
                ((VideoSink) this.event).notifySecondary(listenerBroadcaster2.priority, listenerBroadcaster2.dispatcher);
                break;
        }
    }
}
