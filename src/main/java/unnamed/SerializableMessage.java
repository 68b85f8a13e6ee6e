package unnamed;

/** A message whose encoded size its schema works out. */
public interface SerializableMessage {
    int getSerializedSize(MessageSchema schema);
}
