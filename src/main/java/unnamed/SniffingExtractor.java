/*
 * Recognizes a stream whose first bytes read as expectedMagic, then passes the whole input through
 * as a single sample on one track. init must run first: it opens the track, sets a format whose
 * sample and container MIME types both come from mimeType, ends track setup with an unseekable
 * seek map, and moves to state 1. Each read in state 1 appends up to 1024 bytes and returns 0. At
 * end of input one sample covering all appended bytes is committed, state becomes 2, and later
 * reads return -1. Reading before init throws IllegalStateException.
 */
package unnamed;

import java.io.IOException;

public final class SniffingExtractor implements Extractor {
    public int bytesInSample;
    public final int expectedMagic;
    public ExtractorOutput extractorOutput;
    public final String mimeType;
    public final int probeLength;
    public int state;
    public TrackOutput trackOutput;

    public SniffingExtractor(int expectedMagic, int probeLength, String mimeType) {
        this.expectedMagic = expectedMagic;
        this.probeLength = probeLength;
        this.mimeType = mimeType;
    }

    @Override // unnamed.Extractor
    public final boolean sniff(ExtractorInput extractorInput) throws IOException {
        int probeLength = this.probeLength;
        // Sniffing requires both the magic and the probe length to be set, that is, neither is -1.
        PlayerUtils.checkStateFlag((this.expectedMagic == -1 || probeLength == -1) ? false : true);
        ByteReader byteReader = new ByteReader(probeLength);
        ExtractorInputState extractorInputState = (ExtractorInputState) extractorInput;
        extractorInputState.peekFully(byteReader.data, 0, probeLength, false);
        return byteReader.readInt() == this.expectedMagic;
    }

    @Override // unnamed.Extractor
    public final void seek(long timeUs, long timeMs) {
        // Seeking to 0 rewinds even a finished extractor. A nonzero seek resets the byte count
        // only while still reading and leaves a finished extractor finished.
        if (timeUs == 0 || this.state == 1) {
            this.state = 1;
            this.bytesInSample = 0;
        }
    }

    @Override // unnamed.Extractor
    public final int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws IOException {
        int state = this.state;
        if (state == 1) {
            TrackOutput output = this.trackOutput;
            output.getClass();
            int bytesAppended = output.sampleData(extractorInput, 1024, true);
            if (bytesAppended == -1) {
                this.state = 2;
                this.trackOutput.sampleMetadata(0, 1, this.bytesInSample, 0, null);
                this.bytesInSample = 0;
            } else {
                this.bytesInSample += bytesAppended;
            }
            return 0;
        } else if (state == 2) {
            return -1;
        } else {
            throw new IllegalStateException();
        }
    }

    @Override // unnamed.Extractor
    public final void release() {
    }

    @Override // unnamed.Extractor
    public final void init(ExtractorOutput output) {
        this.extractorOutput = output;
        TrackOutput track = output.track(1024, 4);
        this.trackOutput = track;
        FormatBuilder formatBuilder = new FormatBuilder();
        formatBuilder.sampleMimeType = MimeTypes.normalize(this.mimeType);
        formatBuilder.containerMimeType = MimeTypes.normalize(this.mimeType);
        track.setFormat(new Format(formatBuilder));
        this.extractorOutput.endTracks();
        this.extractorOutput.setSeekMap(new UnseekableSeekMap());
        this.state = 1;
    }
}
