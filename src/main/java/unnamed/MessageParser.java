package unnamed;

/** Parses protobuf messages of one type from bytes. */
public interface MessageParser {
    com.google.protobuf.g0 parseFrom(Message2 data, ProtoExtensionRegistry registry) throws InvalidProtoException;
}
