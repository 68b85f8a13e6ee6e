package unnamed;

/** The input is (or is not) fragmented, against what the caller expected. */
public final class FragmentationMismatch implements SniffFailure {
    public static final FragmentationMismatch FRAGMENTED = new FragmentationMismatch(true);
    public static final FragmentationMismatch NOT_FRAGMENTED = new FragmentationMismatch(false);

    public final boolean fileIsFragmented;

    private FragmentationMismatch(boolean fileIsFragmented) {
        this.fileIsFragmented = fileIsFragmented;
    }
}
