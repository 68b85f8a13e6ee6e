/*
 * Reads camera-motion samples from the source stream and hands each one's three floats, with a
 * stream-relative time, to a listener installed through handleMessage. render keeps pulling
 * samples until the stream ends or it has read 100 ms past the playback position. Samples stamped
 * before resetPositionUs are consumed but not delivered. Position resets and disabling clear
 * lastSampleTimeUs and tell the listener to reset.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CameraMotionRenderer extends BaseRenderer {

    public final BaseState buffer = new BaseState(1, 0);
    public final ByteReader scratchBuffer = new ByteReader();

    public CameraMotionListener listener;
    public long lastSampleTimeUs;

    public CameraMotionRenderer() {
        super(6);
    }

    @Override
    public void handleMessage(int what, Object object) {
        if (what == 8) {
            listener = (CameraMotionListener) object;
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        BaseState buf = buffer;
        ByteReader scratch = scratchBuffer;
        // Reads ahead by up to 100000 µs. For example, at position 1,000,000 it keeps reading
        // until a sample stamped at 1,100,000 or later has been taken.
        while (!hasReadStreamToEnd() && lastSampleTimeUs < positionUs + 100000L) {
            buf.clear();
            MultiTypeHolder formatHolder = this.formatHolder;
            formatHolder.reset();
            if (readSourceSample(formatHolder, buf, 0) != -4 || buf.hasFlag(4)) {
                return;
            }
            long tUs = buf.timeUs;
            lastSampleTimeUs = tUs;
            boolean readingPositionReset = tUs < resetPositionUs;
            if (listener != null && !readingPositionReset) {
                buf.flip();
                ByteBuffer data = buf.data;
                String unused = Util.DEVICE_NAME;
                float[] ypr = null;
                // Only 16-byte payloads are decoded. The first 4 bytes are skipped and the next
                // three 4-byte ints are reinterpreted as float bits. Any other size leaves ypr
                // null, and the sample is skipped by the continue below.
                if (data.remaining() == 16) {
                    byte[] arr = data.array();
                    int limit = data.limit();
                    ByteReader r = scratch;
                    r.reset(arr, limit);
                    // The read position adds arrayOffset so a buffer that starts partway into its
                    // backing array still lands on the right bytes.
                    r.setPosition(data.arrayOffset() + 4);
                    float[] out = new float[3];
                    for (int i = 0; i < 3; i++) {
                        int intBits = r.readInt();
                        out[i] = Float.intBitsToFloat(intBits);
                    }
                    ypr = out;
                }
                if (ypr == null) continue;
                CameraMotionListener cml = listener;
                long timeUs = buf.timeUs;
                // Listener times are made relative to the stream by subtracting streamOffsetUs.
                cml.onCameraMotion(timeUs - streamOffsetUs, ypr);
            }
        }
    }

    @Override
    public int supportsFormat(Format format) {
        String mime = format.sampleMimeType;
        boolean isSpatial = "application/x-camera-motion".equals(mime);
        return BaseRenderer.combineSupport(isSpatial ? 4 : 0, 0, 0, 0);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isEnded() {
        return hasReadStreamToEnd();
    }

    @Override
    public String getName() {
        return "CameraMotionRenderer";
    }

    @Override
    public void onPositionReset(long startPositionUs, boolean joining, boolean mayRenderStartOfStream) {
        // Long.MIN_VALUE makes the read-ahead condition in render true again right after a seek.
        lastSampleTimeUs = Long.MIN_VALUE;
        if (listener != null) {
            listener.reset();
        }
    }

    @Override
    public void onDisabled() {
        if (listener != null) {
            listener.reset();
        }
    }
}
