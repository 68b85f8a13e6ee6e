/*
 * Message type built by passing a protobuf input to AbstractProtoMessage.
 */
package unnamed;

public final class ProtoMessage3 extends AbstractProtoMessage implements ProtoMessage3OrBuilder {

    public ProtoMessage3(com.google.protobuf.g0 protoInput) {
        super(protoInput);
    }
}
