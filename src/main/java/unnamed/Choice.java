/*
 * Holds one playable variant's URL, media details, request headers and track list as immutable
 * public fields, with url, headers and tracks required to be non-null. The mask constructor and
 * copy$default both feed into the primary constructor: bits of an int choose, for each argument,
 * between a supplied value and either a default or the source instance's value. equals, hashCode
 * and toString each cover every field in declaration order, so two instances with equal field
 * values compare equal and hash alike.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A single playable variant with value-based equality.
 */
public final class Choice {

    public final String url;

    public final String variantUrl;

    public final String resolution;

    public final String size;

    public final Long sizeBytes;

    public final String audio;

    public final boolean enabled;

    public final String title;

    public final Long durationSeconds;

    public final Integer width;

    public final Map<String, String> headers;

    public final String userAgent;

    public final String referer;

    public final List<String> tracks;

    /**
     * Only url, headers and tracks are checked here; every other reference field may be null.
     */
    public Choice(String url, String variantUrl, String resolution, String size, Long sizeBytes, String audio, boolean enabled, String title, Long durationSeconds, Integer width, Map<String, String> headers, String userAgent, String referer, List<String> tracks) {
        super();
        PlayerUtils.requireNotNullParameter(url, "url");
        PlayerUtils.requireNotNullParameter(headers, "headers");
        PlayerUtils.requireNotNullParameter(tracks, "tracks");
        this.url = url;
        this.variantUrl = variantUrl;
        this.resolution = resolution;
        this.size = size;
        this.sizeBytes = sizeBytes;
        this.audio = audio;
        this.enabled = enabled;
        this.title = title;
        this.durationSeconds = durationSeconds;
        this.width = width;
        this.headers = headers;
        this.userAgent = userAgent;
        this.referer = referer;
        this.tracks = tracks;
    }

    // Bits in mask select defaults for the optional trailing arguments
    public Choice(String url, String variantUrl, String resolution, String size, Long sizeBytes, String audio, boolean enabled, String title, Long durationSeconds, Integer width, Map headers, String userAgent, ArrayList tracks, int mask) {
        // Each set bit replaces its argument: 128 makes title null, 256 makes durationSeconds
        // null, 512 makes width null and 2048 makes userAgent null; 1024 gives an empty header map
        // and 8192 an empty track list. referer is always null here, because this constructor
        // takes no referer argument. Example: mask 1024 | 8192 = 9216 keeps title and width as
        // passed but swaps in empty headers and tracks.
        this(url, variantUrl, resolution, size, sizeBytes, audio, enabled, (mask & 128) != 0 ? null : title, (mask & 256) != 0 ? null : durationSeconds, (mask & 512) != 0 ? null : width, (mask & 1024) != 0 ? EmptyMap.INSTANCE : headers, (mask & 2048) != 0 ? null : userAgent, null, (mask & 8192) != 0 ? EmptyList.INSTANCE : tracks);
    }
    
    /**
     * Builds a new Choice from choice, changing at most resolution, durationSeconds and referer. A
     * set bit keeps the source value (4 for resolution, 256 for durationSeconds, 4096 for
     * referer), and a clear bit takes the new argument. Example: mask 4 | 4096 = 4100 keeps
     * resolution and referer and replaces only durationSeconds with newDurationSeconds.
     */
    public static Choice copy$default(Choice choice, String newResolution, Long newDurationSeconds, String newReferer, int mask) {
        String url = choice.url;
        String variantUrl = choice.variantUrl;
        String resolution;
        if ((mask & 4) != 0) {
            resolution = choice.resolution;
        } else {
            resolution = newResolution;
        }
        String size = choice.size;
        Long sizeBytes = choice.sizeBytes;
        String audio = choice.audio;
        boolean enabled = choice.enabled;
        String title = choice.title;
        Long durationSeconds = (mask & 256) != 0 ? choice.durationSeconds : newDurationSeconds;
        Integer width = choice.width;
        Map headers = choice.headers;
        String userAgent = choice.userAgent;
        String referer = (mask & 4096) != 0 ? choice.referer : newReferer;
        List tracks = choice.tracks;
        choice.getClass();
        // These checks are stricter than the primary constructor's, because resolution, size and
        // audio must also be non-null here. Copying a Choice whose size or audio is null therefore
        // fails even when those fields are not being changed.
        PlayerUtils.requireNotNullParameter(url, "url");
        PlayerUtils.requireNotNullParameter(resolution, "resolution");
        PlayerUtils.requireNotNullParameter(size, "size");
        PlayerUtils.requireNotNullParameter(audio, "audio");
        PlayerUtils.requireNotNullParameter(headers, "headers");
        PlayerUtils.requireNotNullParameter(tracks, "tracks");
        return new Choice(url, variantUrl, resolution, size, sizeBytes, audio, enabled, title, durationSeconds, width, headers, userAgent, referer, tracks);
    }
    
    @Override
    public final boolean equals(Object obj) {
        // Compares every field, including the nullable ones through equalsNullable, which matches
        // the set of fields that hashCode mixes in.
        if (this == obj) return true;
        if (!(obj instanceof Choice)) return false;
        Choice that = (Choice) obj;
        if (!PlayerUtils.equalsNullable(url, that.url)) return false;
        if (!PlayerUtils.equalsNullable(variantUrl, that.variantUrl)) return false;
        if (!PlayerUtils.equalsNullable(resolution, that.resolution)) return false;
        if (!PlayerUtils.equalsNullable(size, that.size)) return false;
        if (!PlayerUtils.equalsNullable(sizeBytes, that.sizeBytes)) return false;
        if (!PlayerUtils.equalsNullable(audio, that.audio)) return false;
        if (enabled != that.enabled) return false;
        if (!PlayerUtils.equalsNullable(title, that.title)) return false;
        if (!PlayerUtils.equalsNullable(durationSeconds, that.durationSeconds)) return false;
        if (!PlayerUtils.equalsNullable(width, that.width)) return false;
        if (!PlayerUtils.equalsNullable(headers, that.headers)) return false;
        if (!PlayerUtils.equalsNullable(userAgent, that.userAgent)) return false;
        if (!PlayerUtils.equalsNullable(referer, that.referer)) return false;
        if (!PlayerUtils.equalsNullable(tracks, that.tracks)) return false;
        return true;
    }
    
    @Override
    public final int hashCode() {
        // url, headers and tracks are hashed without a null check because the constructor rejects
        // null for them. The other nullable fields add 0 when null, and each inline step adds a
        // field's hash and then multiplies by 31.
        int result = url.hashCode() * 31;
        String vu = variantUrl;
        result = (result + ((vu != null) ? vu.hashCode() : 0)) * 31;
        result = Strings.combineHash(result, 31, resolution);
        result = Strings.combineHash(result, 31, size);
        Long sb = sizeBytes;
        result = (result + ((sb != null) ? sb.hashCode() : 0)) * 31;
        result = Strings.combineHash(result, 31, audio);
        result = (Boolean.hashCode(enabled) + result) * 31;
        String t = title;
        result = (result + ((t != null) ? t.hashCode() : 0)) * 31;
        Long dur = durationSeconds;
        result = (result + ((dur != null) ? dur.hashCode() : 0)) * 31;
        Integer w = width;
        result = (result + ((w != null) ? w.hashCode() : 0)) * 31;
        result = (headers.hashCode() + result) * 31;
        String ua = userAgent;
        result = (result + ((ua != null) ? ua.hashCode() : 0)) * 31;
        String ref = referer;
        result = (result + ((ref != null) ? ref.hashCode() : 0)) * 31;
        // tracks is the last field, so its hash is added without a further multiplication by 31.
        return tracks.hashCode() + result;
    }
    
    @Override
    public final String toString() {
        // Prints every field by name in declaration order.
        return StringFormat.startBuilder("Choice(url=", url, ", variantUrl=", variantUrl, ", resolution=").append(resolution).append(", size=").append(size).append(", sizeBytes=").append(sizeBytes).append(", audio=").append(audio).append(", enabled=").append(enabled).append(", title=").append(title).append(", durationSeconds=").append(durationSeconds).append(", width=").append(width).append(", headers=").append(headers).append(", userAgent=").append(userAgent).append(", referer=").append(referer).append(", tracks=").append(tracks).append(")").toString();
    }
}
