/*
 * Message type whose tagged-field handling comes entirely from its superclass.
 */
package unnamed;

public final class ProtoMessageWrapper extends AbstractProtoMessage
    implements MessageOrBuilder {

  public ProtoMessageWrapper(com.google.protobuf.g0 taggedFields) {
    super(taggedFields);
  }
}
