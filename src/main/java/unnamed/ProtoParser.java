/*
 * Parses protobuf messages of one type from byte strings. It uses the stored default instance as
 * the prototype and rejects any result that lacks required fields.
 */
package unnamed;

public final class ProtoParser implements MessageParser {
    public final com.google.protobuf.g0 defaultInstance;

    static {
        ProtoExtensionRegistry.emptyRegistry();
    }

    public ProtoParser(com.google.protobuf.g0 defaultInstance) {
        this.defaultInstance = defaultInstance;
    }

    public final com.google.protobuf.g0 parseFrom(Message2 message2, ProtoExtensionRegistry registry) throws InvalidProtoException {
        CodedReader input = message2.newCodedInput();
        com.google.protobuf.g0 message = com.google.protobuf.g0.parsePartialFrom(this.defaultInstance, input, registry);
        input.checkLastTagWas(0);
        // A message missing required fields is reported as an InvalidProtoException that carries
        // the uninitialised-message text; a null result is returned as is.
        if (message != null && !message.isInitialized()) {
            Throwable uninitializedException = message.newUninitializedMessageException();
            throw new InvalidProtoException(uninitializedException.getMessage());
        }
        return message;
    }
}
