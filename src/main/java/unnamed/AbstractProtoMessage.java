package unnamed;

/** Base of the generated message builders. */
public abstract class AbstractProtoMessage extends com.google.protobuf.e0 {
    public AbstractProtoMessage(com.google.protobuf.g0 defaultInstance) {
        super(defaultInstance);
    }
}
