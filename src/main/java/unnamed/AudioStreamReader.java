/*
 * Splits an MPEG audio byte stream into frames and hands each frame to the track output as one
 * sample. consume runs a three-state machine: it scans for the 11-bit frame sync, gathers the
 * 4-byte header, and derives the frame size and duration from it. Until a format has been sent, it
 * also builds the track format from that header; it then copies the rest of the frame.
 * createTracks must run before consume, which writes to output; packetStarted supplies the time of
 * the next frame, and seek drops any half-read frame and the time.
 */
package unnamed;

/** Reads an MPEG audio stream (layers I to III): finds each frame header and writes whole frames as samples. */
public final class AudioStreamReader implements ElementaryReader {
    public final String language;
    public final int roleFlags;
    public final String containerMimeType;
    public final ByteReader header = new ByteReader(4);
    public TrackOutput output;
    public String formatId;
    public boolean formatSent;
    /** 0 looks for the sync bits, 1 fills the 4 header bytes, 2 copies the rest of the frame. */
    public int state;
    /**
     * Bytes of the current frame handled so far, header included; the frame is done when this
     * reaches frameSize.
     */
    public int bytesRead;
    /**
     * Kept across consume calls so that a sync split between two buffers is still found.
     */
    public boolean lastByteWasFF;
    public int frameSize;
    public long frameDurationUs;
    public long timeUs = MediaClockSync.TIME_UNSET;

    public AudioStreamReader(String language, int roleFlags, String containerMimeType) {
        this.language = language;
        this.roleFlags = roleFlags;
        this.containerMimeType = containerMimeType;
    }

    @Override
    public void seek() {
        state = 0;
        bytesRead = 0;
        lastByteWasFF = false;
        timeUs = MediaClockSync.TIME_UNSET;
    }

    @Override
    public void createTracks(ExtractorOutput extractorOutput, TrackIdFormat trackIdFormat) {
        trackIdFormat.reset();
        trackIdFormat.generateNewId();
        formatId = trackIdFormat.formatId;
        trackIdFormat.generateNewId();
        // The format id is read after the first generateNewId call and the track id after the
        // second.
        output = extractorOutput.track(trackIdFormat.trackId, 1);
    }

    @Override
    public void packetStarted(long timeUs, int flags) {
        // An unset time keeps the running timeUs, so frames of a packet without its own time
        // continue from the previous frame's time.
        if (timeUs != MediaClockSync.TIME_UNSET) {
            this.timeUs = timeUs;
        }
    }

    @Override
    public void consume(ByteReader data) {
        while (data.bytesLeft() > 0) {
            if (state == 0) {
                // An 0xFF byte followed by one whose top three bits are set starts a frame.
                while (data.bytesLeft() > 0) {
                    int value = data.readUnsignedByte();
                    if (lastByteWasFF && (value & 224) == 224) {
                        lastByteWasFF = false;
                        header.data[0] = -1;
                        header.data[1] = (byte) value;
                        bytesRead = 2;
                        state = 1;
                        break;
                    }
                    lastByteWasFF = value == 255;
                }
            } else if (state == 1) {
                int toRead = Math.min(data.bytesLeft(), 4 - bytesRead);
                data.readBytes(header.data, bytesRead, toRead);
                bytesRead += toRead;
                if (bytesRead < 4) {
                    // Header still incomplete: bytesRead keeps the count so the next call
                    // continues filling it.
                    return;
                }
                header.setPosition(0);
                int bits = header.readInt();
                frameSize = MediaParsingUtils.getMpegFrameSize(bits);
                if (frameSize == -1) {
                    // Not a valid header: scanning resumes at the current byte, and the header
                    // bytes already taken are not re-examined.
                    state = 0;
                    continue;
                }
                int version = bits >>> 19 & 3;
                int layer = bits >>> 17 & 3;
                // Version 3 (MPEG-1) keeps the table's rate, version 2 halves it and any other
                // version quarters it.
                int sampleRate = MediaParsingUtils.mpegSampleRates[bits >>> 10 & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
                int samples = layer == 3 ? 384 : layer == 2 || version == 3 ? 1152 : 576;
                // For example a Layer III MPEG-1 frame at 44100 Hz gives 1152 * 1000000 / 44100 =
                // 26122 us after integer division.
                frameDurationUs = samples * 1000000L / sampleRate;
                if (!formatSent) {
                    FormatBuilder formatBuilder = new FormatBuilder();
                    formatBuilder.id = formatId;
                    formatBuilder.containerMimeType = MimeTypes.normalize(containerMimeType);
                    formatBuilder.sampleMimeType = MediaParsingUtils.mpegMimeTypes[3 - layer];
                    formatBuilder.maxInputSize = 4096;
                    formatBuilder.channelCount = (bits >>> 6 & 3) == 3 ? 1 : 2;
                    formatBuilder.sampleRate = sampleRate;
                    formatBuilder.language = language;
                    formatBuilder.roleFlags = roleFlags;
                    output.setFormat(new Format(formatBuilder));
                    formatSent = true;
                }
                header.setPosition(0);
                // The header becomes the sample's first 4 bytes, so copying of the frame body
                // starts with bytesRead already at 4.
                output.sampleData(4, header);
                state = 2;
            } else {
                int toWrite = Math.min(data.bytesLeft(), frameSize - bytesRead);
                output.sampleData(toWrite, data);
                bytesRead += toWrite;
                if (bytesRead == frameSize) {
                    if (timeUs != MediaClockSync.TIME_UNSET) {
                        // Metadata is only written once a time is known; adding one frame's
                        // duration gives the next frame of the same packet its own time.
                        output.sampleMetadata(timeUs, 1, frameSize, 0, null);
                        timeUs += frameDurationUs;
                    }
                    bytesRead = 0;
                    state = 0;
                }
            }
        }
    }
}
