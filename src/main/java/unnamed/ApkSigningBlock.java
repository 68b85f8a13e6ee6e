package unnamed;

/**
 * The APK Signing Block found before the ZIP central directory: where it starts in the file and
 * its bytes. The int is the form number the merged caller passes (0).
 */
public final class ApkSigningBlock {
    public final long startOffset;
    public final ZipSource contents;

    public ApkSigningBlock(int kind, long startOffset, ZipSource contents) {
        this.startOffset = startOffset;
        this.contents = contents;
    }
}
