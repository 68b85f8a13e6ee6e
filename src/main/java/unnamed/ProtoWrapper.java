/*
 * Concrete AbstractProtoMessage built from a g0 input and exposed as a MessageAccessor.
 */
package unnamed;

public final class ProtoWrapper extends AbstractProtoMessage implements MessageAccessor {
    public ProtoWrapper(com.google.protobuf.g0 input) {
        super(input);
    }
}
