/*
 * A two-way conversion where convert uses a Dispatcher2 and convertBack does not.
 */
package unnamed;

public interface ObjectConverter {
    Object convert(Dispatcher2 dispatcher2, Object obj);

    Object convertBack(Object obj);
}
