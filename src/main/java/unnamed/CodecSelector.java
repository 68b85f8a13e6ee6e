package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/** Finds the device's decoders for a MIME type. */
public final class CodecSelector {
    private CodecSelector() {
    }

    /**
     * The decoders for the MIME type in the device's order, keeping only those that offer secure
     * or tunneled playback when asked for it, and that don't demand it when not asked.
     */
    public static List<CodecEntry> getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws CodecLookupException {
        ArrayList<CodecEntry> decoders = new ArrayList<>();
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase(mimeType)) {
                        continue;
                    }
                    MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type);
                    if (fits(caps, MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback, secure)
                            && fits(caps, MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback, tunneling)) {
                        decoders.add(new CodecEntry(caps));
                    }
                    break;
                }
            }
        } catch (RuntimeException e) {
            throw new CodecLookupException(e);
        }
        return decoders;
    }

    private static boolean fits(MediaCodecInfo.CodecCapabilities caps, String feature, boolean wanted) {
        return wanted ? caps.isFeatureSupported(feature) : !caps.isFeatureRequired(feature);
    }

    /**
     * Dolby Vision streams carry a base layer that a plain decoder plays: its MIME type follows
     * from the codec string's sample entry. Other formats have none.
     */
    public static String getAlternativeMimeType(Format format) {
        if (!"video/dolby-vision".equals(format.sampleMimeType) || format.codecs == null) {
            return null;
        }
        String entry = format.codecs.split("\\.", 2)[0];
        switch (entry) {
            case "dvav":
            case "dva1":
                return "video/avc";
            case "dvhe":
            case "dvh1":
                return "video/hevc";
            case "dav1":
                return "video/av01";
            default:
                return null;
        }
    }
}
