/*
 * Callback with one method, refresh, taking and returning nothing.
 */
package unnamed;

public interface Refresher {
    void refresh();
}
