/*
 * Message type built wholly by AbstractProtoMessage from a g0 input.
 */
package unnamed;

import com.google.protobuf.g0;

public final class ProtoMessageWrapper3 extends AbstractProtoMessage implements MessageOrBuilder {
	public ProtoMessageWrapper3(g0 input) {
		super(input);
	}
}
