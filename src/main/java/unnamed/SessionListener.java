/*
 * Callback taking a PlaybackController and a ControllerInfo for one event.
 */
package unnamed;

public interface SessionListener {
    void onEvent(PlaybackController playerWrapper, ControllerInfo info);
}
