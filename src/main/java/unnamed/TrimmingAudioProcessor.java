/*
 * Audio processor for linear PCM that skips trimStartFrames frames at the start and holds back the
 * last trimEndFrames frames. flush sizes the hold-back buffer and the skip count from the input
 * format after configure. queueInput skips bytes and then outputs only what overflows the
 * hold-back buffer. getOutput emits held-back bytes once the base processor has ended.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class TrimmingAudioProcessor extends BaseAudioProcessor {
    public boolean configured;
    public int pendingBytes;
    public byte[] pendingBuffer;
    public int remainingSkipBytes;
    public int trimEndFrames;
    public int trimStartFrames;
    public long writtenFrames;

    @Override
    public final AudioFormat configure(AudioFormat audioFormat) throws UnhandledAudioFormatException {
        if (Util.isEncodingLinearPcm(audioFormat.encoding)) {
            this.configured = true;
            // With both trims at zero, NOT_SET is returned instead of the input format. Encodings
            // that are not linear PCM throw.
            if (this.trimStartFrames != 0 || this.trimEndFrames != 0) {
                return audioFormat;
            }
            return AudioFormat.NOT_SET;
        }
        throw new UnhandledAudioFormatException(audioFormat);
    }

    @Override
    public final void reset() {
        this.pendingBuffer = Util.EMPTY_BYTE_ARRAY;
    }

    @Override
    public final long getAdjustedTimestampUs(long timeUs) {
        // Subtracts the duration of all trimmed frames and clamps at 0: 100 start frames plus 100
        // end frames at 48000 Hz subtract about 4167 us.
        return Math.max(0L, timeUs - Util.sampleCountToDurationUs(this.trimEndFrames + this.trimStartFrames, inputAudioFormat.sampleRate));
    }

    @Override
    public final boolean isEnded() {
        return super.isEnded() && this.pendingBytes == 0;
    }

    @Override
    public final ByteBuffer getOutput() {
        int i;
        // Held-back bytes are copied out as the final output only after the base processor reports
        // ended.
        if (super.isEnded() && (i = this.pendingBytes) > 0) {
            ByteBuffer replaceOutputBuffer = replaceOutputBuffer(i);
            replaceOutputBuffer.put(this.pendingBuffer, 0, this.pendingBytes);
            replaceOutputBuffer.flip();
            this.pendingBytes = 0;
        }
        return super.getOutput();
    }

    @Override
    public final void flush() {
        if (this.configured) {
            this.configured = false;
            // The sizes are in bytes. For example, trimEndFrames of 10 at 4 bytes per frame gives
            // a 40-byte buffer. They are reset only when configure has run since the last flush.
            this.pendingBuffer = new byte[this.trimEndFrames * inputAudioFormat.bytesPerFrame];
            this.remainingSkipBytes = this.trimStartFrames * inputAudioFormat.bytesPerFrame;
        }
        this.pendingBytes = 0;
    }

    @Override
    public final void queueEndOfStream() {
        if (this.configured) {
            int i = this.pendingBytes;
            if (i > 0) {
                this.writtenFrames += i / inputAudioFormat.bytesPerFrame;
            }
            this.pendingBytes = 0;
        }
    }

    @Override
    public final void queueInput(ByteBuffer byteBuffer) {
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        int i = limit - position;
        if (i != 0) {
            // Skipping consumes start bytes first. If the input runs out before the skip count
            // does, nothing is output.
            int min = Math.min(i, this.remainingSkipBytes);
            this.writtenFrames += min / inputAudioFormat.bytesPerFrame;
            this.remainingSkipBytes -= min;
            byteBuffer.position(position + min);
            if (this.remainingSkipBytes > 0) {
                return;
            }
            int i2 = i - min;
            // length is how many bytes overflow the hold-back buffer. For example, with capacity
            // 40, 40 bytes held and 100 new bytes, length is 100. All 40 held bytes are output,
            // then the first 60 new ones, and the last 40 new bytes become the held-back tail.
            int length = (this.pendingBytes + i2) - this.pendingBuffer.length;
            ByteBuffer replaceOutputBuffer = replaceOutputBuffer(length);
            int constrainValue = Util.constrainValue(length, 0, this.pendingBytes);
            replaceOutputBuffer.put(this.pendingBuffer, 0, constrainValue);
            int constrainValue2 = Util.constrainValue(length - constrainValue, 0, i2);
            byteBuffer.limit(byteBuffer.position() + constrainValue2);
            replaceOutputBuffer.put(byteBuffer);
            byteBuffer.limit(limit);
            int i3 = i2 - constrainValue2;
            int i4 = this.pendingBytes - constrainValue;
            this.pendingBytes = i4;
            byte[] bArr = this.pendingBuffer;
            // Shifts the held bytes that were not output to the front, so the new tail is appended
            // after them.
            System.arraycopy(bArr, constrainValue, bArr, 0, i4);
            byteBuffer.get(this.pendingBuffer, this.pendingBytes, i3);
            this.pendingBytes += i3;
            replaceOutputBuffer.flip();
        }
    }
}
