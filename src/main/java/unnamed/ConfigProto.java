/*
 * Protobuf message wrapper that hands its message straight to the shared base class.
 */
package unnamed;

public final class ConfigProto extends AbstractProtoMessage implements ConfigProtoOrBuilder {
    public ConfigProto(com.google.protobuf.g0 message) {
        super(message);
    }

}
