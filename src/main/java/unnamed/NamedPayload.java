/*
 * Pairs a byte array with the string key that names it.
 */
package unnamed;

public final class NamedPayload {
    public final byte[] data;
    public final String key;

    public NamedPayload(String key, byte[] data) {
        this.data = data;
        this.key = key;
    }
}
