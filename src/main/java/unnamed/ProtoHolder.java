/*
 * Subclass of com.google.protobuf.e0 whose only constructor forwards its g0 argument to super.
 */
package unnamed;

public final class ProtoHolder extends com.google.protobuf.e0 {
    public ProtoHolder(com.google.protobuf.g0 message) {
        super(message);
    }
}
