/*
 * A single-method interface that performs some action on a given Request.
 */
package unnamed;

public interface RequestHandler {
    void execute(Request request);
}
