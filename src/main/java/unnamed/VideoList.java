/*
 * Value wrapper around one VideoInfo. Equality and hash follow the wrapped value, so two lists
 * holding equal VideoInfo objects compare equal; toString labels the value Videos.
 */
package unnamed;

public final class VideoList {
    public final VideoInfo videos;

    public VideoList(VideoInfo videos) {
        this.videos = videos;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        };
        if (!(o instanceof VideoList)) {
            return false;
        };
        if (!PlayerUtils.equalsNullable(videos, ((VideoList) o).videos)) {
            return false;
        };
        return true;
    }

    @Override
    public final int hashCode() {
        return videos.hashCode();
    }

    @Override
    public final String toString() {
        return "Videos(videos=" + videos + ")";
    }
}
