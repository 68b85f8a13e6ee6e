/*
 * Protobuf message wrapper that hands its message straight to the shared base class.
 */
package unnamed;

public final class ProtoPayload extends AbstractProtoMessage implements ProtoPayloadOrBuilder {
    public ProtoPayload(com.google.protobuf.g0 message) {
        super(message);
    }

}
