/*
 * Splits a byte stream into audio frames and passes each frame, with a derived timestamp, to a
 * TrackOutput. Kind 0 reads AC-3 and E-AC-3: it hunts for the 0x0B77 sync word, collects a
 * 128-byte header, parses it for frame size, sample rate, channels and MIME type, then copies the
 * rest of the frame. Any other kind runs the same three-state loop for AC-4 with a 16-byte header.
 * createTracks must run before consume. packetStarted must set a time before a frame can finish.
 * seek sends parsing back to sync search.
 */
package unnamed;

import java.util.Objects;

public final class DolbyAudioReader implements ElementaryReader {
    /**
     * Normalised and copied into every format this reader builds, as are language and
     * selectionFlags.
     */
    public final String containerMimeType;
    public final String language;
    public final int selectionFlags;
    /**
     * Long.MIN_VALUE + 1 marks "no time set". A finished frame cannot be emitted until packetStarted stores
     * a real time.
     */
    public long timeUs;
    /**
     * Format id taken from createTracks and stamped on each format built.
     */
    public String formatId;
    /**
     * Set by createTracks; consume throws through requireNonNull if it is called first.
     */
    public TrackOutput output;
    /**
     * consume takes the AC-3 and E-AC-3 path only for 0 and the AC-4 path for any other value. The
     * constructor gives kind 1 a 16-byte buffer and every other kind 128 bytes.
     */
    public int kind;
    /**
     * 0 hunts for sync, 1 fills the header buffer and 2 copies the frame body. A finished frame
     * returns to 0.
     */
    public int state;
    /**
     * Bytes of the current frame taken so far, header included. It is 2 right after the sync word,
     * the header size after state 1, and sampleSize when the frame is done. Only sync detection
     * and seek reset it.
     */
    public int bytesRead;
    /**
     * Wraps the same array that bitArray reads, so header bytes copied in state 1 reach the bit
     * parser without a copy.
     */
    public final ByteReader buffer;
    public final BitArray bitArray;
    /**
     * Whole frame length in bytes, header included; state 2 ends when bytesRead reaches it.
     */
    public int sampleSize;
    /**
     * True when the last byte read was the first sync byte. It is kept across consume calls, so a
     * sync word split between two input chunks is still found.
     */
    public boolean syncFound;
    /**
     * Length of one frame in microseconds, added to timeUs after each frame.
     */
    public long sampleDurationUs;
    /**
     * Last format sent to the output. A new one is built only when channel count, sample rate or
     * MIME type change.
     */
    public Format format;

    /**
     * Uses kind 0, so it gets the 128-byte header buffer, with no language and no selection flags.
     */
    public DolbyAudioReader(String containerMimeType) {
        this(null, 0, containerMimeType, 0);
    }

    public DolbyAudioReader(
            String language,
            int selectionFlags,
            String containerMimeType,
            int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                // 16 bytes is the header length state 1 collects on the AC-4 path.
                this.bitArray = new BitArray(new byte[16], 16);
                this.buffer = new ByteReader(this.bitArray.data);
                this.state = 0;
                this.bytesRead = 0;
                this.syncFound = false;
                this.timeUs = -9223372036854775807L;
                this.language = language;
                this.selectionFlags = selectionFlags;
                this.containerMimeType = containerMimeType;
                return;
            default:
                // 128 bytes is the header length state 1 collects and parses on the AC-3 path.
                this.bitArray = new BitArray(new byte[128], 128);
                this.buffer = new ByteReader(this.bitArray.data);
                this.state = 0;
                this.timeUs = -9223372036854775807L;
                this.language = language;
                this.selectionFlags = selectionFlags;
                this.containerMimeType = containerMimeType;
                return;
        }
    }

    @Override
    public final void seek() {
        switch (this.kind) {
            case 0:
                this.state = 0;
                this.bytesRead = 0;
                this.syncFound = false;
                this.timeUs = -9223372036854775807L;
                return;
            default:
                this.state = 0;
                this.bytesRead = 0;
                this.syncFound = false;
                this.timeUs = -9223372036854775807L;
                return;
        }
    }

    @Override
    public final void consume(ByteReader byteReader) {
        switch (this.kind) {
            case 0:
                Objects.requireNonNull(this.output);
                // Each pass handles one state and may leave input unread. The loop runs until this
                // chunk is used up, so a frame can span any number of calls.
                while (byteReader.bytesLeft() > 0) {
                    int currentState = this.state;
                    ByteReader headerBuffer = this.buffer;
                    switch (currentState) {
                        case 0: {
                            // Look for the sync word 0x0B 0x77
                            while (byteReader.bytesLeft() > 0) {
                                if (this.syncFound) {
                                    int value = byteReader.readUnsignedByte();
                                    if (value == 119) {
                                        this.syncFound = false;
                                        this.state = 1;
                                        byte[] data = headerBuffer.data;
                                        // The sync bytes were already consumed from the input, so
                                        // they are written back here. The header buffer then holds
                                        // the frame from its first byte.
                                        data[0] = 11;
                                        data[1] = 119;
                                        this.bytesRead = 2;
                                        // Leaves only the search loop. The outer loop then
                                        // continues in state 1 with any bytes left in this chunk.
                                        break;
                                    } else {
                                        // A repeated 0x0B keeps the search armed, so 0B 0B 77
                                        // still matches on its last two bytes.
                                        this.syncFound = value == 11;
                                    }
                                } else {
                                    this.syncFound = byteReader.readUnsignedByte() == 11;
                                }
                            }
                            break;
                        }
                        case 1: {
                            byte[] headerData = headerBuffer.data;
                            // Takes only what is missing up to 128, so a header split across calls
                            // is completed on later calls.
                            int toRead = Math.min(byteReader.bytesLeft(), 128 - this.bytesRead);
                            byteReader.readBytes(headerData, this.bytesRead, toRead);
                            this.bytesRead += toRead;
                            if (this.bytesRead == 128) {
                                BitArray bitArray = this.bitArray;
                                bitArray.setPosition(0);
                                int[] channelCounts = Mp4Utils.MPEG_LAYER_TABLE;
                                int[] sampleRates = Mp4Utils.MPEG1_SAMPLE_RATES;
                                // Peek the 5 bits at offset 40 to tell E-AC-3 from AC-3
                                int position = bitArray.getPosition();
                                bitArray.skipBits(40);
                                boolean isEac3 = bitArray.readBits(5) > 10;
                                // Restores the position so both branches parse from bit 0.
                                bitArray.setPosition(position);
                                int frameSize;
                                int sampleRate;
                                int sampleCount;
                                int channelCount;
                                String mimeType;
                                int bitrate;
                                if (isEac3) {
                                    // Skips the 16-bit sync word.
                                    bitArray.skipBits(16);
                                    int streamType;
                                    switch (bitArray.readBits(2)) {
                                        case 0:
                                            streamType = 0;
                                            break;
                                        case 1:
                                            streamType = 1;
                                            break;
                                        case 2:
                                            streamType = 2;
                                            break;
                                        default:
                                            // Stream type 3 becomes -1, which none of the stream
                                            // type tests below accept.
                                            streamType = -1;
                                            break;
                                    }
                                    bitArray.skipBits(3);
                                    // The field holds the frame length in 16-bit words minus one:
                                    // a field of 383 gives (383 + 1) * 2 = 768 bytes.
                                    frameSize = (bitArray.readBits(11) + 1) * 2;
                                    int sampleRateCode = bitArray.readBits(2);
                                    int blocksCode;
                                    int audioBlocks;
                                    // Code 3 means the next two bits index a second rate table and
                                    // the block count is fixed at six. Otherwise those two bits
                                    // pick the block count.
                                    if (sampleRateCode == 3) {
                                        sampleRate = Mp4Utils.MPEG2_SAMPLE_RATES[bitArray.readBits(2)];
                                        blocksCode = 3;
                                        audioBlocks = 6;
                                    } else {
                                        blocksCode = bitArray.readBits(2);
                                        audioBlocks = Mp4Utils.AAC_CHANNEL_CONFIGS[blocksCode];
                                        sampleRate = sampleRates[sampleRateCode];
                                    }
                                    // Each block counts 256 samples, so six blocks give 1536
                                    // samples per frame.
                                    sampleCount = audioBlocks * 256;
                                    // Example: a 768-byte frame at 48000 Hz with 6 blocks gives
                                    // 768 * 48000 / (6 * 32) = 192000.
                                    bitrate = (frameSize * sampleRate) / (audioBlocks * 32);
                                    int channelMode = bitArray.readBits(3);
                                    boolean lfeOn = bitArray.readBit();
                                    // Table entry for the channel mode, plus one when the LFE bit
                                    // is set.
                                    channelCount = channelCounts[channelMode] + (lfeOn ? 1 : 0);
                                    // From here to the final flag the code only skips optional
                                    // fields. Every count and condition must stay exact, or the
                                    // bits read for the JOC test come from the wrong place.
                                    bitArray.skipBits(10);
                                    if (bitArray.readBit()) {
                                        bitArray.skipBits(8);
                                    }
                                    if (channelMode == 0) {
                                        bitArray.skipBits(5);
                                        if (bitArray.readBit()) {
                                            bitArray.skipBits(8);
                                        }
                                    }
                                    if (streamType == 1 && bitArray.readBit()) {
                                        bitArray.skipBits(16);
                                    }
                                    if (bitArray.readBit()) {
                                        if (channelMode > 2) {
                                            bitArray.skipBits(2);
                                        }
                                        if ((channelMode & 1) != 0 && channelMode > 2) {
                                            bitArray.skipBits(6);
                                        }
                                        if ((channelMode & 4) != 0) {
                                            bitArray.skipBits(6);
                                        }
                                        if (lfeOn && bitArray.readBit()) {
                                            bitArray.skipBits(5);
                                        }
                                        if (streamType == 0) {
                                            if (bitArray.readBit()) {
                                                bitArray.skipBits(6);
                                            }
                                            if (channelMode == 0 && bitArray.readBit()) {
                                                bitArray.skipBits(6);
                                            }
                                            if (bitArray.readBit()) {
                                                bitArray.skipBits(6);
                                            }
                                            int mixMode = bitArray.readBits(2);
                                            if (mixMode == 1) {
                                                bitArray.skipBits(5);
                                            } else if (mixMode == 2) {
                                                bitArray.skipBits(12);
                                            } else if (mixMode == 3) {
                                                int mixDataLength = bitArray.readBits(5);
                                                if (bitArray.readBit()) {
                                                    bitArray.skipBits(5);
                                                    if (bitArray.readBit()) {
                                                        bitArray.skipBits(4);
                                                    }
                                                    if (bitArray.readBit()) {
                                                        bitArray.skipBits(4);
                                                    }
                                                    if (bitArray.readBit()) {
                                                        bitArray.skipBits(4);
                                                    }
                                                    if (bitArray.readBit()) {
                                                        bitArray.skipBits(4);
                                                    }
                                                    if (bitArray.readBit()) {
                                                        bitArray.skipBits(4);
                                                    }
                                                    if (bitArray.readBit()) {
                                                        bitArray.skipBits(4);
                                                    }
                                                    if (bitArray.readBit()) {
                                                        bitArray.skipBits(4);
                                                    }
                                                    if (bitArray.readBit()) {
                                                        if (bitArray.readBit()) {
                                                            bitArray.skipBits(4);
                                                        }
                                                        if (bitArray.readBit()) {
                                                            bitArray.skipBits(4);
                                                        }
                                                    }
                                                }
                                                if (bitArray.readBit()) {
                                                    bitArray.skipBits(5);
                                                    if (bitArray.readBit()) {
                                                        bitArray.skipBits(7);
                                                        if (bitArray.readBit()) {
                                                            bitArray.skipBits(8);
                                                        }
                                                    }
                                                }
                                                // Skips the mix data, whose byte length is the 5-bit
                                                // field plus two, then realigns to a byte boundary.
                                                bitArray.skipBits((mixDataLength + 2) * 8);
                                                bitArray.alignToByte();
                                            }
                                            if (channelMode < 2) {
                                                if (bitArray.readBit()) {
                                                    bitArray.skipBits(14);
                                                }
                                                if (channelMode == 0 && bitArray.readBit()) {
                                                    bitArray.skipBits(14);
                                                }
                                            }
                                            if (bitArray.readBit()) {
                                                if (blocksCode == 0) {
                                                    bitArray.skipBits(5);
                                                } else {
                                                    for (int block = 0; block < audioBlocks; block++) {
                                                        if (bitArray.readBit()) {
                                                            bitArray.skipBits(5);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (bitArray.readBit()) {
                                        bitArray.skipBits(5);
                                        if (channelMode == 2) {
                                            bitArray.skipBits(4);
                                        }
                                        if (channelMode >= 6) {
                                            bitArray.skipBits(2);
                                        }
                                        if (bitArray.readBit()) {
                                            bitArray.skipBits(8);
                                        }
                                        if (channelMode == 0 && bitArray.readBit()) {
                                            bitArray.skipBits(8);
                                        }
                                        if (sampleRateCode < 3) {
                                            bitArray.skipBits(1);
                                        }
                                    }
                                    if (streamType == 0 && blocksCode != 3) {
                                        bitArray.skipBits(1);
                                    }
                                    if (streamType == 2 && (blocksCode == 3 || bitArray.readBit())) {
                                        bitArray.skipBits(6);
                                    }
                                    // Reads stop at the first failing test. JOC is reported only
                                    // when the flag is set and both following fields equal 1.
                                    mimeType = bitArray.readBit() && bitArray.readBits(6) == 1 && bitArray.readBits(8) == 1 ? "audio/eac3-joc" : "audio/eac3";
                                } else {
                                    // Skips the sync word and the 16 bits after it.
                                    bitArray.skipBits(32);
                                    int sampleRateCode = bitArray.readBits(2);
                                    // Code 3 has no rate in the table: the MIME type becomes null
                                    // here and sampleRate becomes -1 below.
                                    mimeType = sampleRateCode == 3 ? null : "audio/ac3";
                                    int frameSizeCode = bitArray.readBits(6);
                                    // Table entry at frameSizeCode / 2, scaled by 1000.
                                    bitrate = Mp4Utils.FRAME_SIZES_LOW[frameSizeCode / 2] * 1000;
                                    frameSize = Mp4Utils.getMpegFrameSize(sampleRateCode, frameSizeCode);
                                    bitArray.skipBits(8);
                                    int channelMode = bitArray.readBits(3);
                                    // These 2-bit fields exist only for certain channel modes, so
                                    // they must be skipped before the LFE bit can be read.
                                    if ((channelMode & 1) != 0 && channelMode != 1) {
                                        bitArray.skipBits(2);
                                    }
                                    if ((channelMode & 4) != 0) {
                                        bitArray.skipBits(2);
                                    }
                                    if (channelMode == 2) {
                                        bitArray.skipBits(2);
                                    }
                                    sampleRate = sampleRateCode < 3 ? sampleRates[sampleRateCode] : -1;
                                    boolean lfeOn = bitArray.readBit();
                                    channelCount = channelCounts[channelMode] + (lfeOn ? 1 : 0);
                                    sampleCount = 1536;
                                }
                                Format format = this.format;
                                // Compares against the last format, so output.setFormat runs once
                                // per change rather than once per frame.
                                if (format == null || channelCount != format.channelCount || sampleRate != format.sampleRate || !Objects.equals(mimeType, format.sampleMimeType)) {
                                    FormatBuilder formatBuilder = new FormatBuilder();
                                    formatBuilder.id = this.formatId;
                                    formatBuilder.containerMimeType = MimeTypes.normalize(this.containerMimeType);
                                    formatBuilder.sampleMimeType = MimeTypes.normalize(mimeType);
                                    formatBuilder.channelCount = channelCount;
                                    formatBuilder.sampleRate = sampleRate;
                                    formatBuilder.language = this.language;
                                    formatBuilder.selectionFlags = this.selectionFlags;
                                    formatBuilder.average = bitrate;
                                    // Only AC-3 sets a max bitrate as well, equal to the average.
                                    if ("audio/ac3".equals(mimeType)) {
                                        formatBuilder.max = bitrate;
                                    }
                                    Format createFormat = new Format(formatBuilder);
                                    this.format = createFormat;
                                    this.output.setFormat(createFormat);
                                }
                                this.sampleSize = frameSize;
                                // Example: 1536 samples at 48000 Hz give 1536 * 1000000 / 48000 =
                                // 32000 microseconds. this.format.sampleRate equals sampleRate
                                // here, since a different rate forces a rebuild above.
                                this.sampleDurationUs = (sampleCount * 1000000L) / this.format.sampleRate;
                                // Rewinds so the whole 128-byte header, sync word included, is
                                // written as the start of the sample.
                                headerBuffer.setPosition(0);
                                this.output.sampleData(128, headerBuffer);
                                // bytesRead is now 128, so state 2 copies sampleSize minus 128
                                // more bytes; for a 768-byte frame that is 640.
                                this.state = 2;
                            }
                            break;
                        }
                        case 2: {
                            // Body bytes go straight from the input to the output without
                            // buffering. A short chunk leaves the frame open for the next call.
                            int toWrite = Math.min(byteReader.bytesLeft(), this.sampleSize - this.bytesRead);
                            this.output.sampleData(toWrite, byteReader);
                            this.bytesRead += toWrite;
                            if (this.bytesRead == this.sampleSize) {
                                // Throws unless packetStarted has set a time.
                                PlayerUtils.checkStateFlag(this.timeUs != -9223372036854775807L);
                                // The frame is committed at its start time with its full size and
                                // offset 0.
                                this.output.sampleMetadata(this.timeUs, 1, this.sampleSize, 0, null);
                                // Frame times are derived, not read from the stream: each frame
                                // advances timeUs by one frame duration from the packet start time.
                                this.timeUs += this.sampleDurationUs;
                                // bytesRead is not cleared here; the next sync detection sets it
                                // to 2.
                                this.state = 0;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            default:
                Objects.requireNonNull(this.output);
                while (byteReader.bytesLeft() > 0) {
                    int currentState = this.state;
                    ByteReader headerBuffer = this.buffer;
                    switch (currentState) {
                        case 0: {
                            // Look for 0xAC followed by 0x40 or 0x41
                            while (byteReader.bytesLeft() > 0) {
                                if (this.syncFound) {
                                    int value = byteReader.readUnsignedByte();
                                    // syncFound is set before the match test, so 0xAC 0xAC 0x40
                                    // still matches on its last two bytes. Any other byte disarms
                                    // the search.
                                    this.syncFound = value == 172;
                                    if (value == 64 || value == 65) {
                                        // 0x41 marks a frame with CRC; the second byte is written
                                        // back exactly as it was read.
                                        boolean withCrc = value == 65;
                                        this.state = 1;
                                        byte[] data = headerBuffer.data;
                                        data[0] = -84;
                                        data[1] = (byte) (withCrc ? 65 : 64);
                                        this.bytesRead = 2;
                                        break;
                                    }
                                } else {
                                    this.syncFound = byteReader.readUnsignedByte() == 172;
                                }
                            }
                            break;
                        }
                        case 1: {
                            byte[] headerData = headerBuffer.data;
                            // Fills the 16-byte header across calls, as on the 128-byte path.
                            int toRead = Math.min(byteReader.bytesLeft(), 16 - this.bytesRead);
                            byteReader.readBytes(headerData, this.bytesRead, toRead);
                            this.bytesRead += toRead;
                            if (this.bytesRead == 16) {
                                BitArray bitArray = this.bitArray;
                                bitArray.setPosition(0);
                                // The parsed sync header gives the sample rate, frame size and
                                // frame count used below.
                                NalUnitHeader ac4SyncFrame = BaseUnsafeSync.readAc4SyncHeader(bitArray);
                                int sampleRate = ac4SyncFrame.sampleRate;
                                Format format = this.format;
                                // These formats are always built as stereo, so only the sample
                                // rate or MIME type can force a rebuild.
                                if (format == null || 2 != format.channelCount || sampleRate != format.sampleRate || !"audio/ac4".equals(format.sampleMimeType)) {
                                    FormatBuilder formatBuilder = new FormatBuilder();
                                    formatBuilder.id = this.formatId;
                                    formatBuilder.containerMimeType = MimeTypes.normalize(this.containerMimeType);
                                    formatBuilder.sampleMimeType = MimeTypes.normalize("audio/ac4");
                                    formatBuilder.channelCount = 2;
                                    formatBuilder.sampleRate = sampleRate;
                                    formatBuilder.language = this.language;
                                    formatBuilder.selectionFlags = this.selectionFlags;
                                    Format createFormat = new Format(formatBuilder);
                                    this.format = createFormat;
                                    this.output.setFormat(createFormat);
                                }
                                this.sampleSize = ac4SyncFrame.frameSize;
                                // Uses the frame count from the header instead of a fixed sample
                                // count, divided by the stored rate.
                                this.sampleDurationUs = (ac4SyncFrame.frameCount * 1000000L) / this.format.sampleRate;
                                headerBuffer.setPosition(0);
                                this.output.sampleData(16, headerBuffer);
                                this.state = 2;
                            }
                            break;
                        }
                        case 2: {
                            int toWrite = Math.min(byteReader.bytesLeft(), this.sampleSize - this.bytesRead);
                            this.output.sampleData(toWrite, byteReader);
                            this.bytesRead += toWrite;
                            if (this.bytesRead == this.sampleSize) {
                                // Same rule as the AC-3 body: a time must be set, and each frame
                                // advances it by one frame duration.
                                PlayerUtils.checkStateFlag(this.timeUs != -9223372036854775807L);
                                this.output.sampleMetadata(this.timeUs, 1, this.sampleSize, 0, null);
                                this.timeUs += this.sampleDurationUs;
                                this.state = 0;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
        }
    }

    @Override
    public final void packetStarted(long timeUs, int flags) {
        switch (this.kind) {
            case 0:
                this.timeUs = timeUs;
                return;
            default:
                this.timeUs = timeUs;
                return;
        }
    }

    @Override
    public final void createTracks(ExtractorOutput extractorOutput, TrackIdFormat trackIdFormat) {
        switch (this.kind) {
            case 0:
                trackIdFormat.reset();
                trackIdFormat.generateNewId();
                this.formatId = trackIdFormat.formatId;
                trackIdFormat.generateNewId();
                this.output = extractorOutput.track(trackIdFormat.trackId, 1);
                return;
            default:
                trackIdFormat.reset();
                trackIdFormat.generateNewId();
                this.formatId = trackIdFormat.formatId;
                trackIdFormat.generateNewId();
                this.output = extractorOutput.track(trackIdFormat.trackId, 1);
                return;
        }
    }
}
