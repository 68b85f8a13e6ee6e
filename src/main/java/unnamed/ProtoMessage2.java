/*
 * Concrete message type whose constructor passes its g0 input unchanged to AbstractProtoMessage.
 */
package unnamed;

import com.google.protobuf.g0;

public final class ProtoMessage2 extends AbstractProtoMessage implements MessageOrBuilder {
    public ProtoMessage2(g0 codedInputStream) {
        super(codedInputStream);
    }
}
