/*
 * Callback for a video size and start, stop and cancel events; every method defaults to doing
 * nothing.
 */
package unnamed;

public interface Callback {
    NoOpCallback NONE = new NoOpCallback();

    default void handle(VideoSize size) {}

    default void onStart() {}

    default void onStop() {}

    default void onCancel() {}
}
