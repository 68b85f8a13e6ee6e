package unnamed;

import android.media.MediaFormat;

/** Told about each video frame just before it is released for display. */
public interface Callback2 {
    void onFrameAboutToRender(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat);
}
