/*
 * Drains queued frame timestamps, asks the playback state what to do with each frame, then renders
 * or drops the matching decoder output. pendingTimestamps is a ring buffer read in step with the
 * renderer's pendingOutputs queue, so each removed timestamp is paired with one removed decoder
 * output. timestampToOffset and formatsByTime are looked up by each timestamp to pick up stream
 * offset and video size changes. renderFrames must be called again because actions 4 and 5 stop it
 * with the frame still queued.
 */
package unnamed;

import android.os.SystemClock;
import android.os.Trace;

import java.util.NoSuchElementException;

public final class VideoFrameRenderer {

    public final MultiTypeHolder sink;
    public final Listener2 playbackState;
    public final RateSmoother frameListener;
    public final Clock clock;
    public final BufferInfo bufferInfo;
    public final TimestampMap formatsByTime;
    public final TimestampMap timestampToOffset;
    public final ByteCursor pendingTimestamps;
    public long startPositionUs = -9223372036854775807L;
    public VideoSize lastVideoSize = VideoSize.UNKNOWN;
    public long lastFrameTimeUs = -9223372036854775807L;
    /**
     * Holds the last offset taken from timestampToOffset; it is compared on every frame and passed
     * to getFrameReleaseAction.
     */
    public long streamOffset;
    public long lastPresentationTimeUs = -9223372036854775807L;

    public VideoFrameRenderer(MultiTypeHolder multiTypeHolder, Listener2 listener2, RateSmoother rateSmoother, Clock clock) {
        this.sink = multiTypeHolder;
        this.playbackState = listener2;
        this.frameListener = rateSmoother;
        this.clock = clock;
        this.bufferInfo = new BufferInfo();
        this.formatsByTime = new TimestampMap();
        this.timestampToOffset = new TimestampMap();
        ByteCursor timestamps = new ByteCursor();
        int capacity = 16;
        // 16 already has one set bit, so capacity stays 16 and capacityMask becomes 15; the empty
        // buffer starts with head 0, tail -1 and size 0.
        if (Integer.bitCount(16) != 1) {
            capacity = Integer.highestOneBit(15) << 1;
        }
        timestamps.head = 0;
        timestamps.tail = -1;
        timestamps.size = 0;
        timestamps.data = new long[capacity];
        timestamps.capacityMask = capacity - 1;
        this.pendingTimestamps = timestamps;
    }

    /**
     * Loops until no timestamps are pending or the release action is 4 or 5.
     */
    public final void renderFrames(long positionUs, long nowUs) {
        VideoRenderer3 renderer = (VideoRenderer3) this.sink.secondary;
        while (true) {
            int pendingCount = pendingTimestamps.size;
            if (pendingCount == 0) {
                return;
            }
            if (pendingCount == 0) {
                throw new NoSuchElementException();
            }
            // Peek at the oldest pending timestamp without removing it.
            long presentationTimeUs = ((long[]) pendingTimestamps.data)[pendingTimestamps.head];
            // A changed offset is stored, and the first-frame state lowered with 2, before the
            // release decision, so that decision uses the new offset.
            Long offset = (Long) timestampToOffset.pollFloor(presentationTimeUs);
            Listener2 player = playbackState;
            if (offset != null && offset != streamOffset) {
                streamOffset = offset.longValue();
                player.lowerFirstFrameState(2);
            }
            // The clock takes nanoseconds: a timestamp of 33000 us becomes 33,000,000.
            long ptsUs = presentationTimeUs * 1000;
            clock.onNextFrame(ptsUs);
            long ts = streamOffset;
            long time = clock.getFrameDurationNs();
            long duration = clock.frameCount;
            int result = player.getFrameReleaseAction(presentationTimeUs, positionUs, nowUs, ts, false, false, time, duration, bufferInfo);
            if (result != 5 && result != 4) {
                frameListener.update(presentationTimeUs, bufferInfo.earlyUs);
            }
            // Actions 5 and 4 leave the timestamp and its decoder output queued for the next call;
            // action 4 also records it as the last frame time.
            if (result == 5) {
                return;
            }
            if (result == 4) {
                lastFrameTimeUs = presentationTimeUs;
                return;
            }
            if (result != 0 && result != 1 && result != 2 && result != 3) {
                throw new IllegalStateException(String.valueOf(result));
            }
            boolean firstPendingFramePresentedToSink = false;
            lastFrameTimeUs = presentationTimeUs;
            // Actions 2 and 3 drop the frame: the timestamp and its decoder output are removed
            // together, the buffer is released without rendering, one dropped buffer is counted,
            // and the loop moves on.
            if (result == 2 || result == 3) {
                pendingTimestamps.remove();
                renderer.executor.execute(new RendererTask(this.sink, 1));
                DecoderOutput output = (DecoderOutput) renderer.pendingOutputs.remove();
                MediaCodecAdapter2 renderer0 = output.renderer;
                MediaCodecAdapter codec = output.codec;
                int bufferIndex = output.bufferIndex;
                Trace.beginSection("dropVideoBuffer");
                codec.releaseOutputBuffer(bufferIndex);
                Trace.endSection();
                renderer0.updateDroppedBufferCounters(0, 1);
                continue;
            }

            // Actions 0 and 1 render. The removed timestamp looks up the video size in effect at
            // that time, and only a known size that differs from the last one rebuilds the sink's
            // raw-video format and posts the size change.
            long currentFormatStartUs = pendingTimestamps.remove();
            VideoSize nextVideoSize = (VideoSize) formatsByTime.pollFloor(currentFormatStartUs);
            if (
                    nextVideoSize != null
                            && !nextVideoSize.equals(VideoSize.UNKNOWN)
                            && !nextVideoSize.equals(lastVideoSize)
            ) {
                lastVideoSize = nextVideoSize;
                FormatBuilder builder = new FormatBuilder();
                builder.width = lastVideoSize.width;
                builder.height = lastVideoSize.height;
                builder.sampleMimeType = MimeTypes.normalize("video/raw");
                sink.primary = new VideoFormat(builder);
                renderer.executor.execute(new DelayedHideTask(sink, nextVideoSize, 15));
            }
            if (result == 0) {
                firstPendingFramePresentedToSink = true;
            }
            // Action 0 renders at the current System.nanoTime, while action 1 uses the release
            // time that getFrameReleaseAction wrote into bufferInfo.
            long releaseTimeNs = firstPendingFramePresentedToSink ? System.nanoTime() : bufferInfo.releaseTimeNs;
            boolean nonCatchingRenderFirstPendingFrameCall;
            // The first frame rendered while the state is below 3 posts a RendererTask with code
            // 0, if a listener exists; the state is then set to 3, so later frames do not repeat
            // this.
            if (player.firstFrameState != 3) {
                nonCatchingRenderFirstPendingFrameCall = true;
            } else {
                nonCatchingRenderFirstPendingFrameCall = false;
            }
            player.firstFrameState = 3;
            player.clock.getClass();
            player.lastReleaseRealtimeUs = Util.msToUs(SystemClock.elapsedRealtime());
            if (nonCatchingRenderFirstPendingFrameCall && renderer.listener != null) {
                renderer.executor.execute(new RendererTask(this.sink, 0));
            }

            VideoFormat format = (VideoFormat) this.sink.primary;
            // Without a stored format, an empty one is passed to the metadata listener.
            if (format == null) {
                FormatBuilder emptyBuilder = new FormatBuilder();
                format = new VideoFormat(emptyBuilder);
            }
            renderer.frameMetadataListener.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format, null);
            // Pops the decoder output paired with the removed timestamp and renders it at
            // releaseTimeNs.
            DecoderOutput output = (DecoderOutput) renderer.pendingOutputs.remove();
            output.renderer.renderOutputBuffer(output.codec, output.bufferIndex, releaseTimeNs);
        }
    }
}
