/*
 * Builds, once at class load, a table from each VideoService ordinal to the case labels 1 to 14
 * used when switching on those constants, in the order listed here.
 */
package unnamed;

/* Maps each VideoService constant to the case label used by switches over it. */
public abstract class PlatformSwitchMap {
    public static final int[] $SwitchMap$unnamed$VideoService;

    static {
        // The array is sized by the constant count at runtime, and any constant not listed keeps
        // 0, which matches no case label.
        int[] is = new int[VideoService.values().length];
        // Each entry has its own catch, so a constant absent from VideoService at runtime skips
        // only that entry and leaves the rest filled.
        try {
            is[VideoService.TIKTOK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.VIMEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.TWITCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.X.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.RUTUBE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.PINTEREST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.XIAOHONGSHU.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.FACEBOOK.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.BOOSTY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.SPONSR.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.GETCOURSE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.PORNHUB.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.LIKEE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoService.DAILYMOTION.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$VideoService = is;
    }
}
