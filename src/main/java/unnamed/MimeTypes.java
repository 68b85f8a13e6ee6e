package unnamed;

import java.util.Locale;

/** MIME type helpers. */
public final class MimeTypes {
    private MimeTypes() {
    }

    /** Lower-cases a MIME type and replaces legacy aliases by their standard names. */
    public static String normalize(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        mimeType = mimeType.toLowerCase(Locale.ROOT);
        switch (mimeType) {
            case "audio/x-flac":
                return "audio/flac";
            case "audio/mp3":
                return "audio/mpeg";
            case "audio/x-wav":
                return "audio/wav";
            default:
                return mimeType;
        }
    }

    /** 1 audio, 2 video, 3 text, 4 image, 5 metadata, 6 camera motion, -1 unknown. */
    public static int getTrackType(String mimeType) {
        if (mimeType == null || mimeType.isEmpty()) {
            return -1;
        }
        if (mimeType.startsWith("audio/")) {
            return 1;
        }
        if (mimeType.startsWith("video/")) {
            return 2;
        }
        if (mimeType.startsWith("text/")) {
            return 3;
        }
        if (mimeType.startsWith("image/")) {
            return 4;
        }
        switch (mimeType) {
            case "application/cea-608":
            case "application/cea-708":
            case "application/x-mp4-cea-608":
            case "application/x-subrip":
            case "application/ttml+xml":
            case "application/x-quicktime-tx3g":
            case "application/x-mp4-vtt":
            case "application/x-rawcc":
            case "application/vobsub":
            case "application/pgs":
            case "application/dvbsubs":
            case "application/x-media3-cues":
                return 3;
            case "application/id3":
            case "application/x-emsg":
            case "application/x-scte35":
            case "application/x-icy":
                return 5;
            case "application/x-camera-motion":
                return 6;
            default:
                return -1;
        }
    }

    /** The MIME type of the first video codec in a comma-separated codecs string, else null. */
    public static String getVideoMediaMimeType(String codecs) {
        return codecsMimeType(codecs, 2);
    }

    /** The MIME type of the first audio codec in a comma-separated codecs string, else null. */
    public static String getAudioMediaMimeType(String codecs) {
        return codecsMimeType(codecs, 1);
    }

    private static String codecsMimeType(String codecs, int trackType) {
        if (codecs == null) {
            return null;
        }
        for (String codec : codecs.split(",")) {
            String mimeType = codecMimeType(codec);
            if (getTrackType(mimeType) == trackType) {
                return mimeType;
            }
        }
        return null;
    }

    /** The MIME type named by a codec string's sample entry (the part before the first dot). */
    private static String codecMimeType(String codec) {
        String entry = codec.trim().toLowerCase(Locale.ROOT);
        int dot = entry.indexOf('.');
        switch (dot < 0 ? entry : entry.substring(0, dot)) {
            case "avc1": case "avc3": return "video/avc";
            case "hev1": case "hvc1": return "video/hevc";
            case "vp8": case "vp08": return "video/x-vnd.on2.vp8";
            case "vp9": case "vp09": return "video/x-vnd.on2.vp9";
            case "av01": return "video/av01";
            case "mp4v": return "video/mp4v-es";
            case "mp4a": return "audio/mp4a-latm";
            case "ac-3": return "audio/ac3";
            case "ec-3": return "audio/eac3";
            case "opus": return "audio/opus";
            case "flac": return "audio/flac";
            case "vorbis": return "audio/vorbis";
            default: return null;
        }
    }
}
