/*
 * Receiver with one method for a thrown error and one for a successful value.
 */
package unnamed;

public interface ResultCallback {
    void onError(Throwable error);

    void onSuccess(Object value);
}
