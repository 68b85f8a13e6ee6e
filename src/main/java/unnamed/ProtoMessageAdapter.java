/*
 * Message wrapper that passes the given protobuf message to its superclass.
 */
package unnamed;

public final class ProtoMessageAdapter extends AbstractProtoMessage implements ProtoMessageOrBuilder {

    public ProtoMessageAdapter(com.google.protobuf.g0 message) {
        super(message);
    }

}
