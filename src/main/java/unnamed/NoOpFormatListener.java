/*
 * Frame-render callback that ignores every notification.
 */
package unnamed;

import android.media.MediaFormat;

public final class NoOpFormatListener implements Callback2 {
   @Override
   public final void onFrameAboutToRender(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat) {
   }
}
