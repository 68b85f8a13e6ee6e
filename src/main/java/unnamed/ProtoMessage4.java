/*
 * Wraps a protobuf g0 message by handing it to AbstractProtoMessage.
 */
package unnamed;

import com.google.protobuf.g0;

public final class ProtoMessage4 extends AbstractProtoMessage implements MessageOrBuilder {
    public ProtoMessage4(g0 message) {
        super(message);
    }
}
