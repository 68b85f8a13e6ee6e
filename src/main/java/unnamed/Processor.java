/*
 * Single-method callback that turns a FutureHolder into an Object result.
 */
package unnamed;

public interface Processor {
    Object process(FutureHolder v);
}
