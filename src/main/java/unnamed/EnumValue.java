package unnamed;

/** A protobuf enum constant with its number on the wire. */
public interface EnumValue {
    int getValue();
}
