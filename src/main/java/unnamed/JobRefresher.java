package unnamed;

import android.content.Context;

import app.hedgehog.grabber.R;

/** Resolves a job's page again before its download starts, for links that expire. */
public final class JobRefresher {
    /**
     * The job with the fresh link of the option it was made from: same height, else same variant,
     * else, for a job queued in one quality (a playlist's), the tallest option up to it, else the
     * first one. Links the site no longer resolves fail with stream_unavailable.
     */
    public static DownloadJob refresh(Context context, DownloadJob job) {
        String page = job.sourcePage != null ? job.sourcePage : (!job.referer.isEmpty() ? job.referer : job.url);
        VideoSite site = ResolverUtils.findEntryByUrl(page);
        if (site != null && !site.getResolvesPage()) {
            return refreshYouTube(job, YoutubeExtractor.INSTANCE.extractStreams(page));
        }
        VideoInfo info = site == null ? null : site.resolvePage(page, job.cookie);
        if (info == null || info.options.isEmpty()) {
            throw new ResolverException(R.string.stream_unavailable);
        }
        PageVideoOption chosen = null;
        for (Object item : info.options) {
            PageVideoOption option = (PageVideoOption) item;
            if (job.resolution != null && job.resolution.equals(option.height)) {
                chosen = option;
                break;
            }
            if (chosen == null && job.variantUrl != null && job.variantUrl.equals(option.variantUrl)) {
                chosen = option;
            }
        }
        if (chosen == null && job.quality != null) {
            int chosenHeight = 0;
            for (Object item : info.options) {
                PageVideoOption option = (PageVideoOption) item;
                // The height's leading digits ("720", "1080p60"); an option without them is passed over.
                int height = option.height == null ? 0 : Integer.parseInt("0" + option.height.replaceAll("\\D.*", ""));
                if (height > chosenHeight && height <= job.quality) {
                    chosen = option;
                    chosenHeight = height;
                }
            }
        }
        if (chosen == null) {
            chosen = (PageVideoOption) info.options.get(0);
        }
        // Clear bits take the new url, variant, size, user agent and headers, and mark the job resolved.
        int keep = ~(2 | 32 | 128 | 65536 | 131072 | 2097152);
        return DownloadJob.copyWith$default(job, chosen.url, null, chosen.variantUrl, null, chosen.sizeBytes, null, null, null, null,
                null, chosen.userAgent != null ? chosen.userAgent : job.userAgent, chosen.headers != null ? chosen.headers : job.headers,
                null, null, keep);
    }

    /**
     * A YouTube job (its resolver has no resolvePage) as the home screen's chooser queues a pick:
     * the tallest stream up to job.quality, else the first, with the default audio, else the first
     * (YoutubeExtractor fails on a video without streams).
     */
    private static DownloadJob refreshYouTube(DownloadJob job, YouTubeVideo video) {
        VideoTrack chosen = (VideoTrack) video.videos.get(0);
        int chosenHeight = 0;
        for (Object item : video.videos) {
            VideoTrack option = (VideoTrack) item;
            if (option.label > chosenHeight && (job.quality == null || option.label <= job.quality)) {
                chosen = option;
                chosenHeight = option.label;
            }
        }
        AudioTrack audio = null;
        for (Object item : video.audioTracks) if (audio == null || ((AudioTrack) item).isDefault && !audio.isDefault) audio = (AudioTrack) item;
        AudioTrack primary = !chosen.hasAudio ? audio : null;
        // Clear bits take the stream, its height, sizes, audio, length, audio name and cover, mark the job
        // YouTube media (bit 512) and resolved.
        int keep = ~(2 | 64 | 128 | 256 | 512 | 1024 | 2048 | 4096 | 32768 | 2097152 | 8388608);
        return DownloadJob.copyWith$default(job, chosen.url, null, null, String.valueOf(chosen.label),
                video.estimateVideoBytes(chosen, primary), primary != null ? primary.url : null, chosen.contentLength,
                primary != null ? video.getTrackDuration(primary) : null, video.durationSeconds, audio != null ? audio.name : null,
                null, null, video.coverUrl, null, keep);
    }
}
