/*
 * Loads a native library once in the static initializer. It exposes whether the load succeeded,
 * plus a native method that takes a signing-certificate digest and returns a boolean.
 */
package app.hedgehog.grabber.server;

import androidx.annotation.NonNull;

/**
 * Нативная проверка сертификата подписи APK.
 */
public final class NativeIntegrity {

    public static final NativeIntegrity INSTANCE = new NativeIntegrity();

    private static final boolean available;

    static {
        boolean loaded;
        try {
            // Any Throwable, such as UnsatisfiedLinkError, leaves available false instead of
            // failing class initialization.
            System.loadLibrary("hedgehog-integrity");
            loaded = true;
        } catch (Throwable error) {
            loaded = false;
        }
        available = loaded;
    }

    private NativeIntegrity() {
    }

    public final boolean getAvailable() {
        return available;
    }

    /**
     * If the library did not load, calling this throws UnsatisfiedLinkError, so callers check
     * getAvailable first.
     */
    public final native boolean matchesReleaseCert(@NonNull byte[] digest);
}
