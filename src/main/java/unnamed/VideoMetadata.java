/*
 * Value holder for four optional video properties, each of which can be null, with field-by-field
 * equality, hashing and a readable toString.
 */
package unnamed;

public final class VideoMetadata {
    public final String height;
    public final Long durationSeconds;
    public final Boolean hasAudio;
    public final Integer width;

    public VideoMetadata(String height, Long durationSeconds, Boolean hasAudio, Integer width) {
        this.height = height;
        this.durationSeconds = durationSeconds;
        this.hasAudio = hasAudio;
        this.width = width;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoMetadata)) {
            return false;
        }
        VideoMetadata videoMetadata = (VideoMetadata) obj;
        // Fields are compared in declaration order through equalsNullable, and the first mismatch
        // returns false.
        if (!PlayerUtils.equalsNullable(this.height, videoMetadata.height)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.durationSeconds, videoMetadata.durationSeconds)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.hasAudio, videoMetadata.hasAudio)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.width, videoMetadata.width)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String height = this.height;
        // This is a 31-multiplier fold where a null counts as 0. For example, with height null,
        // durationSeconds 5L, hasAudio null and width null, the result is ((0*31+5)*31+0)*31+0 =
        // 4805.
        int i = height == null ? 0 : height.hashCode();
        int i2 = i * 31;
        Long duration = this.durationSeconds;
        int i3 = duration == null ? 0 : duration.hashCode();
        int i4 = (i2 + i3) * 31;
        Boolean audio = this.hasAudio;
        int i5 = audio == null ? 0 : audio.hashCode();
        int i6 = (i4 + i5) * 31;
        Integer width = this.width;
        // A null width adds nothing, so the accumulated value is returned unchanged, the same as
        // adding 0.
        if (width == null) {
            return i6;
        }
        return i6 + width.hashCode();
    }

    @Override
    public final String toString() {
        // Null fields print as the text null.
        return "VideoMetadata(height=" + this.height + ", durationSeconds=" + this.durationSeconds + ", hasAudio=" + this.hasAudio + ", width=" + this.width + ")";
    }
}
