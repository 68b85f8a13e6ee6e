/*
 * A request with only a mutable cancelled flag, false until set.
 */
package unnamed;

public final class Request {
    public boolean cancelled;
}
