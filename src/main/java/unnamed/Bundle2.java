package unnamed;

public final class Bundle2 {
    static {
        // Makes sure the device info holder is initialized before the keys below.
        String deviceInfo = Util.DEVICE_INFO;
    }

    /**
     * Base-36 renderings of 0, 1 and 2, which are simply "0", "1" and "2".
     */
    public static final String KEY_FIELD_0 = Integer.toString(0, 36);
    public static final String KEY_FIELD_1 = Integer.toString(1, 36);
    public static final String KEY_FIELD_2 = Integer.toString(2, 36);
    public BundleReader reader;
    public BundledByteArray writer;
    public final byte[] data;
    public final ServiceBinder2 helper;

    public Bundle2(byte[] bArr) {
        // The array is stored as given, not copied.
        this.data = bArr;
        this.helper = new ServiceBinder2(this);
    }
}
