package unnamed;

import java.util.Arrays;
import java.util.Collections;

/**
 * Reads an MPEG-2 (H.262) video stream: the sequence header gives the format, and each picture,
 * with the sequence and group headers before it, goes out as one sample.
 */
public final class VideoStreamReader implements ElementaryReader {
    private static final double[] FRAME_RATES = {0, 24000 / 1001d, 24, 25, 30000 / 1001d, 30, 50, 60000 / 1001d, 60};

    public final String containerMimeType;
    public TrackOutput output;
    public String formatId;
    public boolean formatSent;
    public long frameDurationUs;
    /** Bytes not yet written, [0, size); scanning for start codes goes on at scanPos. */
    public byte[] buffer = new byte[4096];
    public int size;
    public int scanPos;
    /** Where the current sample starts in buffer, or -1, and where the sequence header waiting to become the format starts, or -1. */
    public int unitStart = -1;
    public int sequenceStart = -1;
    public boolean unitHasPicture;
    public boolean unitIsKey;
    public long unitTimeUs = MediaClockSync.TIME_UNSET;
    public long packetTimeUs = MediaClockSync.TIME_UNSET;

    // Captions in user data are not read: the only caller passes no reader for them.
    public VideoStreamReader(ElementaryReader userDataReader, String containerMimeType) {
        this.containerMimeType = containerMimeType;
    }

    @Override
    public void seek() {
        size = 0;
        scanPos = 0;
        unitStart = -1;
        sequenceStart = -1;
        unitHasPicture = false;
        unitIsKey = false;
        unitTimeUs = MediaClockSync.TIME_UNSET;
        packetTimeUs = MediaClockSync.TIME_UNSET;
    }

    @Override
    public void createTracks(ExtractorOutput extractorOutput, TrackIdFormat trackIdFormat) {
        trackIdFormat.reset();
        trackIdFormat.generateNewId();
        formatId = trackIdFormat.formatId;
        trackIdFormat.generateNewId();
        output = extractorOutput.track(trackIdFormat.trackId, 2);
    }

    @Override
    public void packetStarted(long timeUs, int flags) {
        packetTimeUs = timeUs;
    }

    @Override
    public void consume(ByteReader data) {
        int count = data.bytesLeft();
        if (size + count > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, size + count));
        }
        data.readBytes(buffer, size, count);
        size += count;
        byte[] b = buffer;
        int i = scanPos;
        for (; i + 3 < size; i++) {
            if (b[i] != 0 || b[i + 1] != 0 || b[i + 2] != 1) {
                continue;
            }
            int code = b[i + 3] & 255;
            // Picture and sequence headers are read up to byte 7 after the start code.
            if ((code == 0 || code == 179) && i + 7 >= size) {
                break;
            }
            if (sequenceStart >= 0) {
                sendFormat(sequenceStart, i);
                sequenceStart = -1;
            }
            if (code == 179 || code == 184 || code == 0) {
                if (unitHasPicture) {
                    writeUnit(i);
                }
                if (unitStart < 0 || unitHasPicture) {
                    unitStart = i;
                    unitHasPicture = false;
                    unitIsKey = false;
                }
            }
            if (code == 179 && !formatSent) {
                sequenceStart = i;
            } else if (code == 0) {
                unitHasPicture = true;
                // picture_coding_type 1 is an intra picture.
                unitIsKey = ((b[i + 5] & 255) >> 3 & 7) == 1;
                long lastTimeUs = unitTimeUs;
                unitTimeUs = packetTimeUs != MediaClockSync.TIME_UNSET ? packetTimeUs
                        : lastTimeUs != MediaClockSync.TIME_UNSET ? lastTimeUs + frameDurationUs : MediaClockSync.TIME_UNSET;
                packetTimeUs = MediaClockSync.TIME_UNSET;
            }
            i += 3;
        }
        int keep = unitStart >= 0 ? Math.min(unitStart, i) : i;
        System.arraycopy(b, keep, b, 0, size - keep);
        size -= keep;
        scanPos = i - keep;
        if (unitStart >= 0) {
            unitStart -= keep;
        }
        if (sequenceStart >= 0) {
            sequenceStart -= keep;
        }
    }

    @Override
    public void endOfStream() {
        if (unitHasPicture) {
            writeUnit(size);
            unitHasPicture = false;
        }
    }

    private void sendFormat(int from, int to) {
        byte[] b = buffer;
        int rateCode = b[from + 7] & 15;
        double frameRate = rateCode < FRAME_RATES.length ? FRAME_RATES[rateCode] : 0;
        frameDurationUs = frameRate > 0 ? (long) (1000000 / frameRate) : 0;
        FormatBuilder formatBuilder = new FormatBuilder();
        formatBuilder.id = formatId;
        formatBuilder.containerMimeType = MimeTypes.normalize(containerMimeType);
        formatBuilder.sampleMimeType = "video/mpeg2";
        formatBuilder.width = (b[from + 4] & 255) << 4 | (b[from + 5] & 255) >> 4;
        formatBuilder.height = (b[from + 5] & 15) << 8 | (b[from + 6] & 255);
        formatBuilder.frameRate = (float) frameRate;
        formatBuilder.initializationData = Collections.singletonList(Arrays.copyOfRange(b, from, to));
        output.setFormat(new Format(formatBuilder));
        formatSent = true;
    }

    /** Writes the current sample, which ends at end, once the format is out and it has a time. */
    private void writeUnit(int end) {
        if (!formatSent || unitStart < 0 || unitTimeUs == MediaClockSync.TIME_UNSET) {
            return;
        }
        ByteReader sample = new ByteReader(buffer, end);
        sample.setPosition(unitStart);
        output.sampleData(end - unitStart, sample);
        output.sampleMetadata(unitTimeUs, unitIsKey ? 1 : 0, end - unitStart, 0, null);
    }
}
