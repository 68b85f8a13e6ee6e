package unnamed;

/** A codec of the device: its name and whether it decodes secure content. */
public final class CodecInfo {
    public final String name;
    public final boolean secure;

    public CodecInfo(String name, boolean secure) {
        this.name = name;
        this.secure = secure;
    }
}
