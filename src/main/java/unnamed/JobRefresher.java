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
}
