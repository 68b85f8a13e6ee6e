package unnamed;

/** Protobuf extensions known while parsing; no extension is registered in this app. */
public final class ProtoExtensionRegistry {
    public static final ProtoExtensionRegistry EMPTY = new ProtoExtensionRegistry();

    public static ProtoExtensionRegistry emptyRegistry() {
        return EMPTY;
    }
}
