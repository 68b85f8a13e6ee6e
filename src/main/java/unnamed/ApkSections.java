package unnamed;

/** Where the ZIP central directory and its end record lie in an APK. */
public final class ApkSections {
    public final long centralDirectoryOffset;
    public final long centralDirectorySize;
    public final long endOfCentralDirectoryOffset;

    public ApkSections(long centralDirectoryOffset, long centralDirectorySize, long endOfCentralDirectoryOffset) {
        this.centralDirectoryOffset = centralDirectoryOffset;
        this.centralDirectorySize = centralDirectorySize;
        this.endOfCentralDirectoryOffset = endOfCentralDirectoryOffset;
    }
}
