package unnamed;

/** A class found only on the Android runtime; null elsewhere. */
public final class RuntimeInfo {
    public static final Class probeClass = find("libcore.io.Memory");

    private static Class find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }
}
