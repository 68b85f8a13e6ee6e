package unnamed;

import android.media.MediaCodecInfo;

/** One decoder the device lists for a MIME type: its capabilities for that type. */
public final class CodecEntry {
    public final MediaCodecInfo.CodecCapabilities mediaCodecInfo;

    public CodecEntry(MediaCodecInfo.CodecCapabilities mediaCodecInfo) {
        this.mediaCodecInfo = mediaCodecInfo;
    }
}
