/*
 * Receives a snapshot value, typed only as Object.
 */
package unnamed;

public interface SnapshotListener {
    void onSnapshot(Object value);
}
