package unnamed;

/**
 * Every method defaults to a no-op, so implementers override only the events they need.
 */
public interface Callback {
    CallbackCompanion NONE = new CallbackCompanion();

    default void handle(dd2 size) {}

    default void onStart() {}

    default void onStop() {}

    default void onCancel() {}
}
