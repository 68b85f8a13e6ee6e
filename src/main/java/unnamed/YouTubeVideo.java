/*
 * Immutable description of a video: its title, stream lists, duration, chapters, music flag and
 * cover, plus size estimates in bytes. estimateBytes turns a bitrate and the duration into bytes.
 * estimateVideoBytes and getTrackDuration prefer a track's known content length and fall back on
 * that estimate, and a video track without its own audio gets the chosen audio track's size added.
 * Any unknown input makes the result null rather than a guess.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class YouTubeVideo {
    public final String title;
    public final List videos;
    
    
    public final ArrayList audioTracks;
    
    public final Long durationSeconds;
    
    public final Object chapters;
    public final boolean music;
    public final String coverUrl;
    
    public YouTubeVideo(final String title, final List videos, final ArrayList audioTracks, final Long durationSeconds, final List chapters, final boolean music, final String coverUrl) {
        PlayerUtils.requireNotNullParameter(title, "title");
        this.title = title;
        this.videos = videos;
        this.audioTracks = audioTracks;
        this.durationSeconds = durationSeconds;
        this.chapters = chapters;
        this.music = music;
        this.coverUrl = coverUrl;
    }

    /** Estimates a size in bytes from the duration and a bitrate in bits per second. */
    public final Long estimateBytes(final long n) {
        final Long durationSeconds = this.durationSeconds;
        // The result is null when the duration is unknown or the bitrate is zero or negative;
        // otherwise the byte count is bitrate times seconds, divided by 8. For example, 128000
        // bit/s over 200 s gives 128000 * 200 / 8 = 3200000 bytes.
        if (durationSeconds != null) {
            Long n2;
            if (n > 0L) {
                n2 = durationSeconds;
            }
            else {
                n2 = null;
            }
            if (n2 != null) {
                final long longValue = (long)n2;
                // Integer division truncates toward zero, so 1 bit/s over 7 s gives 0.
                return n * longValue / 8;
            }
        }
        return null;
    }

    public final Long estimateVideoBytes(final VideoTrack video, final AudioTrack audio) {
        PlayerUtils.requireNotNullParameter(video, "video");
        Long estimateBytes;
        long n;
        // A known content length wins over the bitrate estimate; with neither, the size is unknown
        // and null is returned.
        if (video.contentLength != null) {
            estimateBytes = video.contentLength;
            n = estimateBytes;
        }
        else {
            estimateBytes = this.estimateBytes(video.bitrate);
            if (estimateBytes != null) {
                n = estimateBytes;
            } else {
                return null;
            }
        }
        // Audio is added only for a video track that lacks its own audio, and only when an audio
        // track is given; if that track's size is unknown, the whole estimate becomes null. For
        // example, 3000000 video bytes plus a 128 kbps track over 200 s gives 3000000 + 3200000 =
        // 6200000.
        if (!video.hasAudio && audio != null) {
            final Long trackDuration = this.getTrackDuration(audio);
            if (trackDuration != null) {
                return trackDuration + n;
            }
            return null;
        }
        return n;
    }

    public final Long getTrackDuration(final AudioTrack track) {
        PlayerUtils.requireNotNullParameter(track, "track");
        if (track.contentLength != null) {
            return track.contentLength;
        }
        // bitrateKbps is scaled by 1000 to bits per second before estimating, so 128 becomes
        // 128000.
        return this.estimateBytes(track.bitrateKbps * 1000L);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof YouTubeVideo) {
            final YouTubeVideo youTubeVideo = (YouTubeVideo)o;
            // All seven fields must match; the nullable comparison lets two null lists, durations,
            // chapters or covers match.
            if (PlayerUtils.equalsNullable(this.title, youTubeVideo.title) && PlayerUtils.equalsNullable(this.videos, youTubeVideo.videos) && PlayerUtils.equalsNullable(this.audioTracks, youTubeVideo.audioTracks) && PlayerUtils.equalsNullable(this.durationSeconds, youTubeVideo.durationSeconds) && PlayerUtils.equalsNullable(this.chapters, youTubeVideo.chapters) && this.music == youTubeVideo.music && PlayerUtils.equalsNullable(this.coverUrl, youTubeVideo.coverUrl)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // Only title must be non-null here and in equals. Every other reference
        // may be null.
        final int hashCode = this.title.hashCode() * 31;
        final int min = (((this.videos == null) ? 0 : this.videos.hashCode()) + hashCode) * 31;
        final int min2 = (((this.audioTracks == null) ? 0 : this.audioTracks.hashCode()) + min) * 31;
        final Long durationSeconds = this.durationSeconds;
        int n;
        if (durationSeconds == null) {
            n = 0;
        }
        else {
            n = durationSeconds.hashCode();
        }
        final int withDuration = (min2 + n) * 31;
        final int withChapters = (((this.chapters == null) ? 0 : this.chapters.hashCode()) + withDuration) * 31;
        final int withMusic = (Boolean.hashCode(this.music) + withChapters) * 31;
        return withMusic + ((this.coverUrl == null) ? 0 : this.coverUrl.hashCode());
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("YouTubeVideo(title=");
        sb.append(this.title);
        sb.append(", videos=");
        sb.append(this.videos);
        sb.append(", audioTracks=");
        sb.append(this.audioTracks);
        sb.append(", durationSeconds=");
        sb.append(this.durationSeconds);
        sb.append(", chapters=");
        sb.append(this.chapters);
        sb.append(", music=");
        sb.append(this.music);
        sb.append(", coverUrl=");
        return Strings.appendString(sb, this.coverUrl, ")");
    }
}
