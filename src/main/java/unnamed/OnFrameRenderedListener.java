/*
 * Receives frame-rendered notifications from a codec adapter through a handler and applies them to
 * the owning MediaCodecAdapter2. For each frame it reports video size changes, counts rendered
 * buffers, signals the first rendered frame and marks the end of stream. The constructor registers
 * this listener, so callbacks can arrive as soon as it is built.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;

public final class OnFrameRenderedListener implements Handler.Callback {
    public final MediaCodecAdapter2 renderer;
    public final Handler handler;

    public OnFrameRenderedListener(MediaCodecAdapter2 mediaCodecAdapter2, MediaCodecAdapter mediaCodecAdapter) {
        this.renderer = mediaCodecAdapter2;
        // Notifications are delivered through the handler created here, so handleMessage runs on
        // that handler's thread.
        this.handler = Util.createHandler(this);
        mediaCodecAdapter.setOnFrameRenderedListener(this, this.handler);
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        // Only message code 0 is handled; any other code returns false so the handler treats it as
        // unhandled.
        if (msg.what != 0) {
            return false;
        }
        int mostSig = msg.arg1;
        int leastSig = msg.arg2;
        String str = Util.deviceDescription;
        // arg1 carries the upper 32 bits of the presentation time, arg2 the lower 32 bits
        long j = ((mostSig & 4294967295L) << 32) | (4294967295L & leastSig);
        handleFrameRendered(j);
        return true;
    }

    public final void handleFrameRendered(long presentationTimeUs) {
        MediaCodecAdapter2 render = this.renderer;
        ClockAdapter dispatcher = render.eventDispatcher;
        // Notifications are ignored if this listener is no longer the renderer's current one or if
        // the codec has already been released.
        if (this == render.frameRenderedListener) {
            if (render.codec == null) {
                return;
            }
            // Long.MAX_VALUE marks the end of the output stream
            if (presentationTimeUs != Long.MAX_VALUE) {
                try {
                    render.updateOutputFormatForTime(presentationTimeUs);
                    VideoSize videoSize = render.decodedVideoSize;
                    // A size is reported only when it is known and differs from the last one
                    // reported, so a run of same-sized frames sends a single event.
                    if (!videoSize.equals(VideoSize.UNKNOWN) && !videoSize.equals(render.reportedVideoSize)) {
                        render.reportedVideoSize = videoSize;
                        dispatcher.onVideoSizeChanged(videoSize);
                    }
                    render.decoderCounters.renderedOutputBufferCount++;
                    Listener2 listener2 = render.frameReleaseControl;
                    // Only a frame arriving while firstFrameState is not 3 fires the
                    // rendered-first-frame event. That event is posted with the current elapsed
                    // time, and only when both a display surface and a dispatcher handler exist.
                    boolean z = listener2.firstFrameState != 3;
                    listener2.firstFrameState = 3;
                    listener2.lastReleaseRealtimeUs = Util.msToUs(SystemClock.elapsedRealtime());
                    if (z) {
                        Surface surface = render.displaySurface;
                        if (surface != null) {
                            Handler handler = (Handler) dispatcher.handler;
                            if (handler != null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                handler.post(new RenderedFrameRunnable(dispatcher, surface, elapsedRealtime));
                            }
                            render.renderedFirstFrame = true;
                        }
                    }
                    render.onProcessedOutputBuffer(presentationTimeUs);
                    return;
                } catch (MessageWrapper messageWrapper) {
                    // A playback error raised while processing output is stored in
                    // pendingPlaybackException rather than thrown out of the codec callback.
                    render.pendingPlaybackException = messageWrapper;
                    return;
                }
            }
            // Reached only for the Long.MAX_VALUE end-of-stream marker.
            render.outputStreamEnded = true;
        }
    }
}
