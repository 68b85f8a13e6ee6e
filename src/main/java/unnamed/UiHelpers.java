package unnamed;

/** Layout helpers for the player screens. */
public final class UiHelpers {
    private UiHelpers() {
    }

    /**
     * The orientation a video of width x height shows in, after turning it by rotation degrees and
     * stretching its width by pixelRatio (1 when bit 8 of defaults is set or the ratio is not
     * positive). Without both sizes it is unknown: null. A square video counts as portrait.
     */
    public static Orientation orientationOf(int width, int height, int rotation, float pixelRatio, int defaults) {
        if ((defaults & 8) != 0 || pixelRatio <= 0.0f) {
            pixelRatio = 1.0f;
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        float shownWidth = width * pixelRatio;
        float shownHeight = height;
        if (Math.abs(rotation) % 180 == 90) {
            shownWidth = height;
            shownHeight = width * pixelRatio;
        }
        return shownWidth > shownHeight ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }
}
