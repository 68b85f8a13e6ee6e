/*
 * Immutable value describing one HLS stream variant: its URI, bandwidth, resolution text, audio
 * group, muxed-audio flag and codecs. Equality and hashing both use all six fields, and getHeight
 * derives a numeric height from the resolution text.
 */
package unnamed;

import java.net.URI;

public final class HlsVariant {
    public final URI uri;
    public final long bandwidth;
    public final String resolution;
    public final String audioGroup;
    public final boolean hasMuxedAudio;
    public final String codecs;

    public HlsVariant(URI uri, long bandwidth, String resolution, String audioGroup, boolean hasMuxedAudio, String codecs) {
        this.uri = uri;
        this.bandwidth = bandwidth;
        this.resolution = resolution;
        this.audioGroup = audioGroup;
        this.hasMuxedAudio = hasMuxedAudio;
        this.codecs = codecs;
    }

    /**
     * Parses the number after the first 'x' in resolution. For example, "640x360" yields 360. A
     * missing 'x', text that is not a number, or a value of zero or less yields null.
     */
    public final Integer getHeight() {
        Integer intValue = NumberParser2.parseIntOrNull(StringUtils.substringAfter(this.resolution, 'x', ""));
        if (intValue != null && intValue.intValue() > 0) {
            return intValue;
        }
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HlsVariant)) {
            return false;
        }
        HlsVariant variant = (HlsVariant) other;
        // Reference fields are compared through PlayerUtils.equalsNullable and primitives with ==;
        // the first mismatch returns false.
        if (!PlayerUtils.equalsNullable(uri, variant.uri)) {
            return false;
        }
        if (bandwidth != variant.bandwidth) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(resolution, variant.resolution)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(audioGroup, variant.audioGroup)) {
            return false;
        }
        if (hasMuxedAudio != variant.hasMuxedAudio) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(codecs, variant.codecs)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, and the bandwidth and
        // resolution steps go through the two combineHash helpers, each given 31.
        int hashCode = uri.hashCode() * 31;
        long bandwidth = this.bandwidth;
        int combineHash = Strings.combineHash(StringFormat.combineHash(hashCode, 31, bandwidth), 31, resolution);
        String audioGroup = this.audioGroup;
        int hashCode2 = 0;
        // hashCode is reused here to hold the audio group's hash; a null group contributes 0, as a
        // null codecs does below.
        if (audioGroup != null) {
            hashCode = audioGroup.hashCode();
        } else {
            hashCode = 0;
        }
        // The flag's Boolean hash is added after scaling the running value by 31, then the result
        // is scaled again so codecs is added last.
        int hashCode3 = (Boolean.hashCode(hasMuxedAudio) + ((combineHash + hashCode) * 31)) * 31;
        String codecs = this.codecs;
        if (codecs != null) {
            hashCode2 = codecs.hashCode();
        }
        return hashCode3 + hashCode2;
    }

    @Override
    public final String toString() {
        return "Variant(uri=" + uri + ", bandwidth=" + bandwidth + ", resolution=" + resolution + ", audioGroup=" + audioGroup + ", hasMuxedAudio=" + hasMuxedAudio + ", codecs=" + codecs + ")";
    }
}
