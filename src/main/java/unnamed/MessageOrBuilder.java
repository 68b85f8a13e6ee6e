package unnamed;

/** Read side of a generated protobuf message; this message declares no getters. */
public interface MessageOrBuilder {
}
