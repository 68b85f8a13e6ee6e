/*
 * Holds one download request as an immutable value: the source URL and request headers, stream
 * variants and sizes, clip bounds, output options and an optional app-store package. The full
 * constructor checks the required fields and rejects a store package that does not match the ID
 * read from the URL. The masked constructor fills defaults, and copyWith$default rebuilds a job
 * with chosen fields replaced, so both pass through the same checks. toJson, equals, hashCode and
 * toString each cover all twenty-nine fields in the same order.
 */
package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadJob {
    public final String id;
    public final String url;
    public final String title;
    public final String referer;
    public final String cookie;
    public final String variantUrl;
    public final String resolution;
    public final Long sizeBytes;
    public final String audioUrl;
    public final boolean youtubeMedia;
    public final Long videoBytes;
    public final Long audioBytes;
    public final Long durationSeconds;
    public final boolean audioOnly;
    public final Integer mp3BitrateKbps;
    public final String audioName;
    public final String userAgent;
    /**
     * Never null after construction; the masked constructor supplies EmptyMap.INSTANCE when the
     * caller leaves it out.
     */
    public final Map headers;
    public final String freeHost;
    /**
     * Only becomes a clip when clipEndMs is also set and is larger; see getClipRange.
     */
    public final Long clipStartMs;
    public final Long clipEndMs;
    public final boolean resolveAtStart;
    public final Integer quality;
    public final String coverUrl;
    public final boolean toPrivate;
    /**
     * At most one of the two store packages may be set, and the one that is set must match the ID
     * that is read from url.
     */
    public final String googlePlayPackage;
    public final String rustorePackage;
    public final String replaces;
    public final String sourcePage;

    /**
     * Each set bit of i keeps the current field, and each clear bit takes the matching argument.
     * Bit values follow field positions: 2 is url, 16 cookie, 32 variantUrl, and so on up to
     * 134217728 for replaces. Fields with no bit here, such as id, title, referer, audioOnly,
     * quality and sourcePage, are always copied. For example, i with every bit set except 2 gives
     * a job that differs from the source only in url.
     */
    public static DownloadJob copyWith$default(DownloadJob downloadJob, String newUrl, String newCookie, String newVariantUrl, String newResolution, Long newSizeBytes, String newAudioUrl, Long newVideoBytes, Long newAudioBytes, Long newDurationSeconds, String newAudioName, String newUserAgent, Map newHeaders, String newCoverUrl, String newReplaces, int i) {
        String id = downloadJob.id;
        String url = (i & 2) != 0 ? downloadJob.url : newUrl;
        String title = downloadJob.title;
        String referer = downloadJob.referer;
        String cookie = (i & 16) != 0 ? downloadJob.cookie : newCookie;
        String variantUrl = (i & 32) != 0 ? downloadJob.variantUrl : newVariantUrl;
        String resolution = (i & 64) != 0 ? downloadJob.resolution : newResolution;
        Long sizeBytes = (i & 128) != 0 ? downloadJob.sizeBytes : newSizeBytes;
        String audioUrl = (i & 256) != 0 ? downloadJob.audioUrl : newAudioUrl;
        // No argument exists for this flag, so a clear bit 512 forces true instead of taking a
        // caller value.
        boolean youtubeMedia = (i & 512) != 0 ? downloadJob.youtubeMedia : true;
        Long videoBytes = (i & 1024) != 0 ? downloadJob.videoBytes : newVideoBytes;
        Long audioBytes = (i & 2048) != 0 ? downloadJob.audioBytes : newAudioBytes;
        Long durationSeconds = (i & 4096) != 0 ? downloadJob.durationSeconds : newDurationSeconds;
        boolean audioOnly = downloadJob.audioOnly;
        Integer mp3BitrateKbps = downloadJob.mp3BitrateKbps;
        String audioName = (i & 32768) != 0 ? downloadJob.audioName : newAudioName;
        String userAgent = (i & 65536) != 0 ? downloadJob.userAgent : newUserAgent;
        Map headers = (i & 131072) != 0 ? downloadJob.headers : newHeaders;
        String freeHost = downloadJob.freeHost;
        Long clipStartMs = downloadJob.clipStartMs;
        Long clipEndMs = downloadJob.clipEndMs;
        // Likewise a clear bit 2097152 resets resolveAtStart to false rather than reading an
        // argument.
        boolean resolveAtStart = (i & 2097152) != 0 ? downloadJob.resolveAtStart : false;
        Integer quality = downloadJob.quality;
        String coverUrl = (i & 8388608) != 0 ? downloadJob.coverUrl : newCoverUrl;
        boolean toPrivate = downloadJob.toPrivate;
        String googlePlayPackage = downloadJob.googlePlayPackage;
        String rustorePackage = downloadJob.rustorePackage;
        String replaces = (i & 134217728) != 0 ? downloadJob.replaces : newReplaces;
        String sourcePage = downloadJob.sourcePage;
        // These checks run before the full constructor, which repeats all of them except the one
        // on id.
        PlayerUtils.requireNotNullParameter(id, "id");
        PlayerUtils.requireNotNullParameter(url, "url");
        PlayerUtils.requireNotNullParameter(title, "title");
        PlayerUtils.requireNotNullParameter(referer, "referer");
        PlayerUtils.requireNotNullParameter(cookie, "cookie");
        PlayerUtils.requireNotNullParameter(headers, "headers");
        // Building through the full constructor reruns the store-package check against the new
        // url. Replacing url on a job whose googlePlayPackage is set therefore throws unless the
        // new URL yields the same ID.
        return new DownloadJob(id, url, title, referer, cookie, variantUrl, resolution, sizeBytes, audioUrl, youtubeMedia, videoBytes, audioBytes, durationSeconds, audioOnly, mp3BitrateKbps, audioName, userAgent, headers, freeHost, clipStartMs, clipEndMs, resolveAtStart, quality, coverUrl, toPrivate, googlePlayPackage, rustorePackage, replaces, sourcePage);
    }

    /**
     * Serves callers that leave out trailing arguments. Each set bit of i replaces its argument
     * with a default: an empty string for referer and cookie, EmptyMap.INSTANCE for headers, false
     * for the flags and null for the rest. For example, i = 8 | 16 = 24 makes referer and cookie
     * "" and keeps everything else as passed.
     */
    public DownloadJob(String id, String url, String title, String referer, String cookie, String variantUrl, String resolution, Long sizeBytes, String audioUrl, boolean youtubeMedia, Long videoBytes, Long audioBytes, Long durationSeconds, boolean audioOnly, Integer mp3BitrateKbps, String audioName, String userAgent, Map headers, String freeHost, Long clipStartMs, Long clipEndMs, boolean resolveAtStart, Integer quality, String coverUrl, boolean toPrivate, String googlePlayPackage, String rustorePackage, String sourcePage, int i) {
        // rustorePackage has no mask bit and is passed through as given, and replaces is always
        // null on this path. The sourcePage bit is 268435456 because 134217728 is the position
        // that replaces would occupy.
        this(id, url, title, (i & 8) != 0 ? "" : referer, (i & 16) != 0 ? "" : cookie, (i & 32) != 0 ? null : variantUrl, (i & 64) != 0 ? null : resolution, (i & 128) != 0 ? null : sizeBytes, (i & 256) != 0 ? null : audioUrl, (i & 512) != 0 ? false : youtubeMedia, (i & 1024) != 0 ? null : videoBytes, (i & 2048) != 0 ? null : audioBytes, (i & 4096) != 0 ? null : durationSeconds, (i & 8192) != 0 ? false : audioOnly, (i & 16384) != 0 ? null : mp3BitrateKbps, (i & 32768) != 0 ? null : audioName, (i & 65536) != 0 ? null : userAgent, (i & 131072) != 0 ? EmptyMap.INSTANCE : headers, (i & 262144) != 0 ? null : freeHost, (i & 524288) != 0 ? null : clipStartMs, (i & 1048576) != 0 ? null : clipEndMs, (i & 2097152) != 0 ? false : resolveAtStart, (i & 4194304) != 0 ? null : quality, (i & 8388608) != 0 ? null : coverUrl, (i & 16777216) != 0 ? false : toPrivate, (i & 33554432) != 0 ? null : googlePlayPackage, rustorePackage, null, (
        i & 268435456) != 0 ? null : sourcePage);
    }

    /**
     * Every other way of building a DownloadJob in this class ends in this constructor, so the
     * checks below apply to all of them.
     */
    public DownloadJob(String id, String url, String title, String referer, String cookie, String variantUrl, String resolution, Long sizeBytes, String audioUrl, boolean youtubeMedia, Long videoBytes, Long audioBytes, Long durationSeconds, boolean audioOnly, Integer mp3BitrateKbps, String audioName, String userAgent, Map headers, String freeHost, Long clipStartMs, Long clipEndMs, boolean resolveAtStart, Integer quality, String coverUrl, boolean toPrivate, String googlePlayPackage, String rustorePackage, String replaces, String sourcePage) {
        // id is not among the fields checked here, unlike in copyWith$default.
        PlayerUtils.requireNotNullParameter(url, "url");
        PlayerUtils.requireNotNullParameter(title, "title");
        PlayerUtils.requireNotNullParameter(referer, "referer");
        PlayerUtils.requireNotNullParameter(cookie, "cookie");
        PlayerUtils.requireNotNullParameter(headers, "headers");
        this.id = id;
        this.url = url;
        this.title = title;
        this.referer = referer;
        this.cookie = cookie;
        this.variantUrl = variantUrl;
        this.resolution = resolution;
        this.sizeBytes = sizeBytes;
        this.audioUrl = audioUrl;
        this.youtubeMedia = youtubeMedia;
        this.videoBytes = videoBytes;
        this.audioBytes = audioBytes;
        this.durationSeconds = durationSeconds;
        this.audioOnly = audioOnly;
        this.mp3BitrateKbps = mp3BitrateKbps;
        this.audioName = audioName;
        this.userAgent = userAgent;
        this.headers = headers;
        this.freeHost = freeHost;
        this.clipStartMs = clipStartMs;
        this.clipEndMs = clipEndMs;
        this.resolveAtStart = resolveAtStart;
        this.quality = quality;
        this.coverUrl = coverUrl;
        this.toPrivate = toPrivate;
        this.googlePlayPackage = googlePlayPackage;
        this.rustorePackage = rustorePackage;
        this.replaces = replaces;
        this.sourcePage = sourcePage;
        // Setting both packages is rejected outright. Otherwise the package that is set must
        // equal, by equalsNullable, the ID read from url by PlayStoreLinks.playStoreId or
        // PlayerUtils.extractRustoreAppId. The fields are already assigned at this point, but a
        // throw keeps the object from reaching the caller.
        if (googlePlayPackage != null && rustorePackage != null) {
            throw new IllegalArgumentException("Ambiguous application source");
        } else if (googlePlayPackage != null && !PlayerUtils.equalsNullable(PlayStoreLinks.playStoreId(url), googlePlayPackage)) {
            throw new IllegalArgumentException("Invalid application source");
        } else if (rustorePackage != null && !PlayerUtils.equalsNullable(PlayerUtils.extractRustoreAppId(url), rustorePackage)) {
            throw new IllegalArgumentException("Invalid application source");
        }
    }

    public final Long getAudioBytes() {
        return this.audioBytes;
    }

    public final String getAudioName() {
        return this.audioName;
    }

    public final boolean isAudioOnly() {
        return this.audioOnly;
    }

    public final String getAudioUrl() {
        return this.audioUrl;
    }

    /**
     * Returns a range only when both bounds exist and the end is strictly after the start. Start
     * 1000 with end 5000 gives ClipRange(1000, 5000), while an end of 1000, or a missing bound,
     * gives null.
     */
    public final ClipRange getClipRange() {
        Long l = this.clipStartMs;
        if (l != null) {
            Long l2 = this.clipEndMs;
            if (l2 != null && l2.longValue() > l.longValue()) {
                return new ClipRange(l.longValue(), l2.longValue());
            }
        }
        return null;
    }

    public final String getCookie() {
        return this.cookie;
    }

    public final Map getHeaders() {
        return this.headers;
    }

    public final Integer getMp3BitrateKbps() {
        return this.mp3BitrateKbps;
    }

    public final boolean isResolveAtStart() {
        return this.resolveAtStart;
    }

    public final String getRustorePackage() {
        return this.rustorePackage;
    }

    public final Long getSizeBytes() {
        return this.sizeBytes;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isToPrivate() {
        return this.toPrivate;
    }

    public final String getVariantUrl() {
        return this.variantUrl;
    }

    public final Long getVideoBytes() {
        return this.videoBytes;
    }

    public final boolean isYoutubeMedia() {
        return this.youtubeMedia;
    }

    /**
     * Writes every field under its own name. org.json's put removes a key whose value is null, so
     * unset optional fields are left out of the output rather than stored as JSON null. Headers
     * are nested as an object built from the map.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("url", this.url);
        json.put("title", this.title);
        json.put("referer", this.referer);
        json.put("cookie", this.cookie);
        json.put("variantUrl", this.variantUrl);
        json.put("resolution", this.resolution);
        json.put("sizeBytes", this.sizeBytes);
        json.put("audioUrl", this.audioUrl);
        json.put("youtubeMedia", this.youtubeMedia);
        json.put("videoBytes", this.videoBytes);
        json.put("audioBytes", this.audioBytes);
        json.put("durationSeconds", this.durationSeconds);
        json.put("audioOnly", this.audioOnly);
        json.put("mp3BitrateKbps", this.mp3BitrateKbps);
        json.put("audioName", this.audioName);
        json.put("userAgent", this.userAgent);
        json.put("headers", new JSONObject(this.headers));
        json.put("freeHost", this.freeHost);
        json.put("clipStartMs", this.clipStartMs);
        json.put("clipEndMs", this.clipEndMs);
        json.put("resolveAtStart", this.resolveAtStart);
        json.put("quality", this.quality);
        json.put("coverUrl", this.coverUrl);
        json.put("toPrivate", this.toPrivate);
        json.put("googlePlayPackage", this.googlePlayPackage);
        json.put("rustorePackage", this.rustorePackage);
        json.put("replaces", this.replaces);
        json.put("sourcePage", this.sourcePage);
        return json;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadJob)) {
            return false;
        }
        DownloadJob downloadJob = (DownloadJob) other;
        // Compares all twenty-nine fields, including headers by map equality; the four booleans
        // are compared directly and the rest through equalsNullable.
        if (!PlayerUtils.equalsNullable(this.id, downloadJob.id) || !PlayerUtils.equalsNullable(this.url, downloadJob.url) || !PlayerUtils.equalsNullable(this.title, downloadJob.title) || !PlayerUtils.equalsNullable(this.referer, downloadJob.referer) || !PlayerUtils.equalsNullable(this.cookie, downloadJob.cookie) || !PlayerUtils.equalsNullable(this.variantUrl, downloadJob.variantUrl) || !PlayerUtils.equalsNullable(this.resolution, downloadJob.resolution) || !PlayerUtils.equalsNullable(this.sizeBytes, downloadJob.sizeBytes) || !PlayerUtils.equalsNullable(this.audioUrl, downloadJob.audioUrl) || this.youtubeMedia != downloadJob.youtubeMedia || !PlayerUtils.equalsNullable(this.videoBytes, downloadJob.videoBytes) || !PlayerUtils.equalsNullable(this.audioBytes, downloadJob.audioBytes) || !PlayerUtils.equalsNullable(this.durationSeconds, downloadJob.durationSeconds) || this.audioOnly != downloadJob.audioOnly || !PlayerUtils.equalsNullable(this.mp3BitrateKbps, downloadJob.mp3BitrateKbps) || !PlayerUtils.equalsNullable(this.audioName, downloadJob.audioName) || !PlayerUtils.equalsNullable(this.userAgent, downloadJob.userAgent) || !PlayerUtils.equalsNullable(this.headers, downloadJob.headers) || !PlayerUtils.equalsNullable(this.freeHost, downloadJob.freeHost) || !PlayerUtils.equalsNullable(this.clipStartMs, downloadJob.clipStartMs) || !PlayerUtils.equalsNullable(this.clipEndMs, downloadJob.clipEndMs) || this.resolveAtStart != downloadJob.resolveAtStart || !PlayerUtils.equalsNullable(this.quality, downloadJob.quality) || !PlayerUtils.equalsNullable(this.coverUrl, downloadJob.coverUrl) || this.toPrivate != downloadJob.toPrivate || !PlayerUtils.equalsNullable(this.googlePlayPackage, downloadJob.googlePlayPackage) || !PlayerUtils.equalsNullable(this.rustorePackage, downloadJob.rustorePackage) || !PlayerUtils.equalsNullable(this.replaces, downloadJob.replaces) || !PlayerUtils.equalsNullable(this.sourcePage, downloadJob.sourcePage)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The first five fields are folded through Strings.combineHash, starting from
        // id.hashCode() * 31. id is dereferenced directly, so it must be non-null here. After
        // that, each field is added and the total multiplied by 31, with null counting as 0.
        int hash = Strings.combineHash(Strings.combineHash(Strings.combineHash(Strings.combineHash(this.id.hashCode() * 31, 31, this.url), 31, this.title), 31, this.referer), 31, this.cookie);
        String variantUrl = this.variantUrl;
        hash = (hash + (variantUrl != null ? variantUrl.hashCode() : 0)) * 31;
        String resolution = this.resolution;
        hash = (hash + (resolution != null ? resolution.hashCode() : 0)) * 31;
        Long sizeBytes = this.sizeBytes;
        hash = (hash + (sizeBytes != null ? sizeBytes.hashCode() : 0)) * 31;
        String audioUrl = this.audioUrl;
        hash = (hash + (audioUrl != null ? audioUrl.hashCode() : 0)) * 31;
        hash = (Boolean.hashCode(this.youtubeMedia) + hash) * 31;
        Long videoBytes = this.videoBytes;
        hash = (hash + (videoBytes != null ? videoBytes.hashCode() : 0)) * 31;
        Long audioBytes = this.audioBytes;
        hash = (hash + (audioBytes != null ? audioBytes.hashCode() : 0)) * 31;
        Long durationSeconds = this.durationSeconds;
        hash = (hash + (durationSeconds != null ? durationSeconds.hashCode() : 0)) * 31;
        hash = (Boolean.hashCode(this.audioOnly) + hash) * 31;
        Integer mp3BitrateKbps = this.mp3BitrateKbps;
        hash = (hash + (mp3BitrateKbps != null ? mp3BitrateKbps.hashCode() : 0)) * 31;
        String audioName = this.audioName;
        hash = (hash + (audioName != null ? audioName.hashCode() : 0)) * 31;
        String userAgent = this.userAgent;
        hash = (hash + (userAgent != null ? userAgent.hashCode() : 0)) * 31;
        // No null guard is needed, because headers is non-null for every constructed job.
        hash = (this.headers.hashCode() + hash) * 31;
        String freeHost = this.freeHost;
        hash = (hash + (freeHost != null ? freeHost.hashCode() : 0)) * 31;
        Long clipStartMs = this.clipStartMs;
        hash = (hash + (clipStartMs != null ? clipStartMs.hashCode() : 0)) * 31;
        Long clipEndMs = this.clipEndMs;
        hash = (hash + (clipEndMs != null ? clipEndMs.hashCode() : 0)) * 31;
        hash = (Boolean.hashCode(this.resolveAtStart) + hash) * 31;
        Integer quality = this.quality;
        hash = (hash + (quality != null ? quality.hashCode() : 0)) * 31;
        String coverUrl = this.coverUrl;
        hash = (hash + (coverUrl != null ? coverUrl.hashCode() : 0)) * 31;
        hash = (Boolean.hashCode(this.toPrivate) + hash) * 31;
        String googlePlayPackage = this.googlePlayPackage;
        hash = (hash + (googlePlayPackage != null ? googlePlayPackage.hashCode() : 0)) * 31;
        String rustorePackage = this.rustorePackage;
        hash = (hash + (rustorePackage != null ? rustorePackage.hashCode() : 0)) * 31;
        String replaces = this.replaces;
        hash = (hash + (replaces != null ? replaces.hashCode() : 0)) * 31;
        String sourcePage = this.sourcePage;
        // The last field is added without the trailing multiply by 31.
        return hash + (sourcePage != null ? sourcePage.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints every field, cookie and headers included, in declaration order.
        StringBuilder builder = StringFormat.builderOf("DownloadJob(id=", this.id, ", url=", this.url, ", title=");
        builder.append(this.title);
        builder.append(", referer=");
        builder.append(this.referer);
        builder.append(", cookie=");
        builder.append(this.cookie);
        builder.append(", variantUrl=");
        builder.append(this.variantUrl);
        builder.append(", resolution=");
        builder.append(this.resolution);
        builder.append(", sizeBytes=");
        builder.append(this.sizeBytes);
        builder.append(", audioUrl=");
        builder.append(this.audioUrl);
        builder.append(", youtubeMedia=");
        builder.append(this.youtubeMedia);
        builder.append(", videoBytes=");
        builder.append(this.videoBytes);
        builder.append(", audioBytes=");
        builder.append(this.audioBytes);
        builder.append(", durationSeconds=");
        builder.append(this.durationSeconds);
        builder.append(", audioOnly=");
        builder.append(this.audioOnly);
        builder.append(", mp3BitrateKbps=");
        builder.append(this.mp3BitrateKbps);
        builder.append(", audioName=");
        builder.append(this.audioName);
        builder.append(", userAgent=");
        builder.append(this.userAgent);
        builder.append(", headers=");
        builder.append(this.headers);
        builder.append(", freeHost=");
        builder.append(this.freeHost);
        builder.append(", clipStartMs=");
        builder.append(this.clipStartMs);
        builder.append(", clipEndMs=");
        builder.append(this.clipEndMs);
        builder.append(", resolveAtStart=");
        builder.append(this.resolveAtStart);
        builder.append(", quality=");
        builder.append(this.quality);
        builder.append(", coverUrl=");
        builder.append(this.coverUrl);
        builder.append(", toPrivate=");
        builder.append(this.toPrivate);
        builder.append(", googlePlayPackage=");
        builder.append(this.googlePlayPackage);
        builder.append(", rustorePackage=");
        builder.append(this.rustorePackage);
        builder.append(", replaces=");
        builder.append(this.replaces);
        builder.append(", sourcePage=");
        return Strings.appendAndBuild(builder, this.sourcePage, ")");
    }
}
