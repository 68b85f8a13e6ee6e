package unnamed;

/**
 * Switch tables, one per enum, indexed by ordinal. Each entry holds the case number in the order
 * listed here; unlisted constants stay 0.
 */
public abstract class EnumSwitchMaps2 {
    public static final int[] $SwitchMap$unnamed$HomeSection;
    public static final int[] $SwitchMap$unnamed$SiteType;
    public static final int[] $SwitchMap$unnamed$LaunchMode;
    public static final int[] $SwitchMap$unnamed$DownloadState;
    public static final int[] $SwitchMap$unnamed$FilePresence;
    public static final int[] $SwitchMap$unnamed$SizeUnit;

    static {
        int[] iArr = new int[HomeSection.values().length];
        // Each NoSuchFieldError is swallowed so class init still succeeds when a constant is
        // absent at runtime. That slot stays 0.
        try {
            iArr[HomeSection.MEDIA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[HomeSection.DOWNLOADS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[HomeSection.BROWSER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$HomeSection = iArr;
        // SiteType cases: YOUTUBE 1, INSTAGRAM 2, YANDEX_VIDEO 3, THREADS 4.
        int[] iArr2 = new int[SiteType.values().length];
        try {
            iArr2[SiteType.YOUTUBE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[SiteType.INSTAGRAM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[SiteType.YANDEX_VIDEO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[SiteType.THREADS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$SiteType = iArr2;
        int[] iArr3 = new int[LaunchMode.values().length];
        try {
            iArr3[LaunchMode.NOW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[LaunchMode.LATER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[LaunchMode.WATCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$LaunchMode = iArr3;
        // DownloadState case numbers follow this listing (DONE 1 through FAILED 6), not the enum's
        // declaration order.
        int[] iArr4 = new int[DownloadState.values().length];
        try {
            iArr4[DownloadState.DONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr4[DownloadState.QUEUED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr4[DownloadState.PAUSED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr4[DownloadState.MISSING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr4[DownloadState.RUNNING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr4[DownloadState.FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$DownloadState = iArr4;
        // FilePresence cases: MISSING 1, PRESENT 2, UNKNOWN 3.
        int[] iArr5 = new int[FilePresence.values().length];
        try {
            iArr5[FilePresence.MISSING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr5[FilePresence.PRESENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr5[FilePresence.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$FilePresence = iArr5;
        // SizeUnit cases run from KILOBYTES 1 to GIGABYTES 3.
        int[] iArr6 = new int[SizeUnit.values().length];
        try {
            iArr6[SizeUnit.KILOBYTES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr6[SizeUnit.MEGABYTES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr6[SizeUnit.GIGABYTES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$SizeUnit = iArr6;
    }
}
