/*
 * A MinSdkException subtype that holds only the message passed to its superclass.
 */
package unnamed;

public final class MessageException2 extends MinSdkException {
    public MessageException2(String str) {
        super(str);
    }
}
