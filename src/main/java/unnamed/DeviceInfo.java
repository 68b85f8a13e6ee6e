package unnamed;

/** The device an InnerTube client runs on; null parts and a negative SDK version are not sent. */
public final class DeviceInfo {
    public final String category;
    public final String make;
    public final String model;
    public final String osName;
    public final String osVersion;
    public final int androidSdkVersion;

    public DeviceInfo(String category, String make, String model, String osName, String osVersion, int androidSdkVersion) {
        this.category = category;
        this.make = make;
        this.model = model;
        this.osName = osName;
        this.osVersion = osVersion;
        this.androidSdkVersion = androidSdkVersion;
    }
}
