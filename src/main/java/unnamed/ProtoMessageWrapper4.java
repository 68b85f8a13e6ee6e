package unnamed;

/**
 * Wraps a protobuf message through AbstractProtoMessage and adds no behavior of its own.
 */
public final class ProtoMessageWrapper4 extends AbstractProtoMessage implements ProtoMessageLike {
    public ProtoMessageWrapper4(com.google.protobuf.g0 message) {
        super(message);
    }
}
