/*
 * Protobuf-backed message that delegates all construction to AbstractProtoMessage.
 */
package unnamed;

import com.google.protobuf.g0;

public final class SettingsMessage extends AbstractProtoMessage implements ProtoMessageLike {
    public SettingsMessage(g0 protoInput) {
        super(protoInput);
    }
}
