/*
 * Passes its protobuf argument straight to the AbstractProtoMessage constructor and adds nothing
 * else.
 */
package unnamed;

public final class ProtoMessageBuilder extends AbstractProtoMessage implements ProtoMessageOrBuilder {

    // Constructors

    public ProtoMessageBuilder(com.google.protobuf.g0 protoInput) {
        super(protoInput);
    }
}
