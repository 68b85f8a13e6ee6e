package unnamed;

/** A keyed metadata entry of an MP4 file (such as "com.android.capture.fps") with its raw value. */
public final class KeyedMarker implements Marker {
    public final String key;
    public final byte[] value;

    public KeyedMarker(String key, byte[] value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "mdta: key=" + key;
    }
}
