package unnamed;

/**
 * Adds no state; the message is passed straight to the base class.
 */
public final class ProtoMessageWrapper extends AbstractProtoMessage implements MessageOrBuilder {
    public ProtoMessageWrapper(com.google.protobuf.g0 message) {
        super(message);
    }
}
