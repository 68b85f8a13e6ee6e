/*
 * Exposes one accessor that returns the implementer's SessionHandle.
 */
package unnamed;

public interface Holder {
    SessionHandle getSession();
}
