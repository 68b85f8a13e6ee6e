/*
 * Holds lookup tables that turn the ordinal of each of six enums into a small case number starting
 * at 1, so switch statements over those enums can branch on a fixed int. Each table is sized from
 * its enum's values() and filled once in the static initializer. A constant that is absent at
 * runtime raises NoSuchFieldError, which is caught so its slot stays 0 and class initialization
 * still completes.
 */
package unnamed;

public abstract class EnumSwitchMaps2 {
    /**
     * Each array is indexed by an enum ordinal and holds a case number from 1 upward; a slot left
     * at 0 stands for a constant with no case.
     */
    public static final int[] $SwitchMap$unnamed$NavItem;
    public static final int[] $SwitchMap$unnamed$VideoSite;
    public static final int[] $SwitchMap$unnamed$PlaybackMode;
    public static final int[] $SwitchMap$unnamed$DownloadState;
    public static final int[] $SwitchMap$unnamed$FileStatus;
    public static final int[] $SwitchMap$unnamed$ByteUnit;

    static {
        // Sized from values() at class init, so every ordinal of the enum as loaded is a valid
        // index. NavItem cases: MEDIA 1, DOWNLOADS 2, BROWSER 3.
        int[] iArr = new int[NavItem.values().length];
        // Each store sits in its own try, so a missing constant skips only its own slot and the
        // remaining slots are still filled.
        try {
            iArr[NavItem.MEDIA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NavItem.DOWNLOADS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NavItem.BROWSER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // The field is assigned only after all of the table's slots are set.
        $SwitchMap$unnamed$NavItem = iArr;
        // VideoSite cases: YOUTUBE 1, INSTAGRAM 2, YANDEX_VIDEO 3, THREADS 4.
        int[] iArr2 = new int[VideoSite.values().length];
        try {
            iArr2[VideoSite.YOUTUBE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[VideoSite.INSTAGRAM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[VideoSite.YANDEX_VIDEO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[VideoSite.THREADS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$VideoSite = iArr2;
        // PlaybackMode cases: NOW 1, LATER 2, WATCH 3.
        int[] iArr3 = new int[PlaybackMode.values().length];
        try {
            iArr3[PlaybackMode.NOW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[PlaybackMode.LATER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[PlaybackMode.WATCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$PlaybackMode = iArr3;
        // DownloadState cases follow the order listed here, DONE 1, QUEUED 2, PAUSED 3, MISSING 4,
        // RUNNING 5, FAILED 6, not the ordinals, so DONE maps to 1 wherever it sits in the enum.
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
        // FileStatus cases: MISSING 1, PRESENT 2, UNKNOWN 3.
        int[] iArr5 = new int[FileStatus.values().length];
        try {
            iArr5[FileStatus.MISSING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr5[FileStatus.PRESENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr5[FileStatus.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$FileStatus = iArr5;
        // ByteUnit cases run from KILOBYTES 1 to GIGABYTES 3.
        int[] iArr6 = new int[ByteUnit.values().length];
        try {
            iArr6[ByteUnit.KILOBYTES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr6[ByteUnit.MEGABYTES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr6[ByteUnit.GIGABYTES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$ByteUnit = iArr6;
    }
}
