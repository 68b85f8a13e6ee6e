package unnamed;

/* Maps each VideoSite constant to the case label used by switches over it. */
public abstract class PlatformSwitchMap {
    public static final int[] $SwitchMap$unnamed$VideoSite;

    static {
        // Indexed by ordinal and sized from the enum, so constants not listed here map to 0, which
        // matches no case label 1 to 14.
        int[] is = new int[VideoSite.values().length];
        // Catching NoSuchFieldError lets the class still load if a constant is absent at run time;
        // its entry stays 0.
        try {
            is[VideoSite.TIKTOK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.VIMEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.TWITCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.X.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.RUTUBE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.PINTEREST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.XIAOHONGSHU.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.FACEBOOK.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.BOOSTY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.SPONSR.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.GETCOURSE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.PORNHUB.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.LIKEE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            is[VideoSite.DAILYMOTION.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$VideoSite = is;
    }
}
