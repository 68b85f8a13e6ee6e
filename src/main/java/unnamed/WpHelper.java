package unnamed;

/** Conversions of media item metadata for legacy sessions. */
public final class WpHelper {
    public static int state;

    /** The Bluetooth folder type of a media folder type: both number the folder kinds alike. */
    public static long toFolderType(Integer folderType) {
        return folderType.longValue();
    }
}
