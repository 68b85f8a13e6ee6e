package unnamed;

/** A file type atom naming no accepted brand; compatibleBrands is null when none were read. */
public final class UnsupportedBrandFailure implements SniffFailure {
    public final int majorBrand;
    public final int[] compatibleBrands;

    public UnsupportedBrandFailure(int majorBrand, int[] compatibleBrands) {
        this.majorBrand = majorBrand;
        this.compatibleBrands = compatibleBrands;
    }
}
