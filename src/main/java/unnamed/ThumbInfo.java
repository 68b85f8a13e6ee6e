package unnamed;

import java.io.File;

/** What the thumbnail store knows of one entry: its thumbnail file, duration (s) and height. */
public final class ThumbInfo {
    public final File file;
    public final Long duration;
    public final Integer height;

    public ThumbInfo(File file, Long duration, Integer height) {
        this.file = file;
        this.duration = duration;
        this.height = height;
    }
}
