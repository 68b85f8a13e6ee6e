/*
 * Concrete message accessor that passes the wrapped protobuf message to its base class.
 */
package unnamed;

public final class ProtoMessageImpl extends AbstractProtoMessage implements MessageAccessor {
    public ProtoMessageImpl(com.google.protobuf.g0 message) {
        super(message);
    }
}
