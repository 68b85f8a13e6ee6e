/*
 * Callback that receives one ItemHolder per call.
 */
package unnamed;

public interface ItemConsumer {
    void consume(ItemHolder holder);
}
