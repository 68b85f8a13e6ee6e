/*
 * Demultiplexes an MPEG program stream into elementary tracks. Callers first call init, then call
 * read repeatedly: 0 means call again, 1 means reposition the input to seekPosition.position, and
 * -1 means the stream has ended. When the input length is known, the first reads find the duration
 * from the first and last clock references so a seek map can be published. After that, each read
 * handles one pack header, system header or PES packet. Stream readers are created per stream id
 * until enough of the input has been scanned, and each PES packet's PTS is passed through the
 * shared timestamp adjuster.
 */
package unnamed;

import android.util.SparseArray;

import java.io.IOException;
import java.util.Objects;

public final class MpegPsExtractor implements Extractor {

    public boolean hasAudioTrack;
    public boolean hasStartedReading;
    public boolean outputInitialized;
    public ExtractorOutput output;
    public final MediaClockSync timestampAdjuster;
    public final ByteReader scratch;
    public final TimestampReader timestampReader;
    /**
     * Maps a stream id (the low byte of the start code) to its PayloadTrack.
     */
    public final SparseArray payloadReaders;
    public PsSeeker seekMapReader;
    /**
     * Input position at which the most recent audio or video track was discovered; it bounds how
     * much longer discovery continues.
     */
    public long firstSeekPosition;
    public boolean hasVideoTrack;

    public MpegPsExtractor() {
        MediaClockSync timestampAdjuster = new MediaClockSync(0L);
        this.timestampAdjuster = timestampAdjuster;
        this.scratch = new ByteReader(4096);
        this.payloadReaders = new SparseArray();
        this.timestampReader = new TimestampReader(0);
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        // A pack header is at least 14 bytes: a 4-byte start code, clock fields with marker bits
        // in bytes 4 to 12, and the stuffing length in the low 3 bits of byte 13.
        byte[] header = new byte[14];
        ExtractorInputState inputState = (ExtractorInputState) input;
        inputState.peekFully(header, 0, 14, false);
        // Pack header start code followed by its marker bits
        int magic = ((header[0] & 255) << 24) | ((header[1] & 255) << 16) | ((header[2] & 255) << 8) | (header[3] & 255);
        if (442 == magic && (header[4] & 196) == 68 && (header[6] & 4) == 4 && (header[8] & 4) == 4 && (header[9] & 1) == 1) {
            boolean markerBitsSet = (header[12] & 3) == 3;
            if (markerBitsSet) {
                // Skips the stuffing bytes after the 14-byte header, then requires the next 3
                // bytes to be the 0x000001 start-code prefix.
                inputState.advancePeekPosition((header[13] & 7), false);
                inputState.peekFully(header, 0, 3, false);
                boolean startCodeFound = (((header[0] & 255) << 16) | ((header[1] & 255) << 8) | (header[2] & 255)) == 1;
                if (startCodeFound) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final void seek(long position, long timeUs) {
        SparseArray sparseArray = this.payloadReaders;
        MediaClockSync timestampAdjuster = this.timestampAdjuster;
        long offset;
        synchronized (timestampAdjuster) {
            offset = timestampAdjuster.timestampOffsetUs;
        }
        // The adjuster is reset when its offset is still unset, or when it is anchored to a
        // non-zero time other than the seek target. Otherwise its existing mapping is kept.
        boolean resetNeeded = offset == -9223372036854775807L;
        if (!resetNeeded) {
            long anchorTimestamp = timestampAdjuster.getAnchorTimestamp();
            resetNeeded = anchorTimestamp != -9223372036854775807L && anchorTimestamp != 0L && anchorTimestamp != timeUs;
        }

        if (resetNeeded) {
            timestampAdjuster.reset(timeUs);
        }
        PsSeeker psSeeker = this.seekMapReader;
        if (psSeeker != null) {
            psSeeker.setSeekTarget(timeUs);
        }
        // Clearing seenFirstDts makes the next packet on each track re-resolve its first DTS after
        // the seek.
        int i2 = 0;
        while (i2 < sparseArray.size()) {
            PayloadTrack mpsTrackPayloadReader = (PayloadTrack) sparseArray.valueAt(i2);
            mpsTrackPayloadReader.seenFirstDts = false;
            mpsTrackPayloadReader.reader.seek();
            i2 += 1;
        }
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        Objects.requireNonNull(this.output);
        long length = input.getLength();
        boolean hasLength = length != -1L;
        long timeUnset = -9223372036854775807L;
        TimestampReader reader = this.timestampReader;
        // The duration is found first from the clock references at the end and the start of the stream
        if (hasLength && !reader.durationReadFinished) {
            MediaClockSync adjuster = reader.timestampAdjuster;
            ByteReader buffer = reader.buffer;
            if (!reader.lastScrRead) {
                long inputLength = input.getLength();
                // Searches at most the last 20000 bytes. Example: a length of 100000 gives a
                // search window from 80000; a length of 5000 gives a window from 0.
                int bytesToSearch = (int) Math.min(20000L, inputLength);
                long searchStart = inputLength - bytesToSearch;
                if (input.getPosition() != searchStart) {
                    seekPosition.position = searchStart;
                    return 1;
                }
                buffer.reset(bytesToSearch);
                input.resetPeekPosition();
                input.peekFully(buffer.data, 0, bytesToSearch);
                long lastScr = timeUnset;
                int start = buffer.position;
                // Scans backwards so the last pack header with a valid clock reference wins.
                for (int pos = buffer.limit - 4; pos >= start; pos--) {
                    if (TimestampReader.peekInt(buffer.data, pos) == 442) {
                        buffer.setPosition(pos + 4);
                        long scr = TimestampReader.readScr(buffer);
                        if (scr != timeUnset) {
                            lastScr = scr;
                            break;
                        }
                    }
                }
                reader.lastScrValue = lastScr;
                reader.lastScrRead = true;
                return 0;
            }
            // Without a final clock reference no duration can be computed, so detection is
            // finished and the duration stays unset.
            if (reader.lastScrValue == timeUnset) {
                reader.finishRead(input);
                return 0;
            }
            if (!reader.firstScrRead) {
                int bytesToSearch = (int) Math.min(20000L, input.getLength());
                long searchStart = 0;
                if (input.getPosition() != searchStart) {
                    seekPosition.position = searchStart;
                    return 1;
                }
                buffer.reset(bytesToSearch);
                input.resetPeekPosition();
                input.peekFully(buffer.data, 0, bytesToSearch);
                int pos = buffer.position;
                int limit = buffer.limit;
                long firstScr;
                // Scans forwards from the start of the file for the first pack header whose clock
                // reference reads as valid.
                while (true) {
                    if (pos >= limit - 3) {
                        firstScr = timeUnset;
                        break;
                    }
                    if (TimestampReader.peekInt(buffer.data, pos) == 442) {
                        buffer.setPosition(pos + 4);
                        firstScr = TimestampReader.readScr(buffer);
                        if (firstScr != timeUnset) {
                            break;
                        }
                    }
                    pos++;
                }
                reader.firstScrValue = firstScr;
                reader.firstScrRead = true;
                return 0;
            }
            long firstScr = reader.firstScrValue;
            if (firstScr == timeUnset) {
                reader.finishRead(input);
                return 0;
            }
            long firstUs = adjuster.resolveSynced(firstScr);
            // The duration is the resolved last clock reference minus the resolved first one.
            reader.durationUs = adjuster.resolveNextSynced(reader.lastScrValue) - firstUs;
            reader.finishRead(input);
            return 0;
        }

        if (!outputInitialized) {
            outputInitialized = true;
            long durationUs = reader.durationUs;
            // A known duration enables a PsSeeker that searches the file by clock reference;
            // otherwise an unseekable map is published.
            if (durationUs != timeUnset) {
                MediaClockSync adjuster = reader.timestampAdjuster;
                ContextKey contextKey = new ContextKey(4);
                ClockAdapter clockAdapter = new ClockAdapter(adjuster);
                PsSeeker seeker = this.seekMapReader = new PsSeeker(contextKey, clockAdapter, durationUs, durationUs + 1L, 0L, length, 188L, 1000);
                this.output.setSeekMap(seeker.seekMap);
            } else {
                this.output.setSeekMap(new UnseekableSeekMap(durationUs));
            }
        }
        PsSeeker seeker = this.seekMapReader;
        // While a seek is pending, reads are handed to the seeker until it settles on a position.
        if (seeker != null && seeker.pendingSeek != null) {
            return seeker.handlePendingSeek(input, seekPosition);
        }
        input.resetPeekPosition();
        long remaining;
        if (hasLength) {
            remaining = length - input.getPeekPosition();
        } else {
            remaining = -1L;
        }
        // Fewer than 4 bytes left cannot hold a start code, so every reader is flushed and the end
        // is reported.
        if (remaining != -1L && remaining < 4L) {
            endPayloadReaders();
            return -1;
        }
        ByteReader scratch = this.scratch;
        if (!input.peekFully(scratch.data, 0, 4, true)) {
            endPayloadReaders();
            return -1;
        }
        scratch.setPosition(0);
        int startCode = scratch.readInt();
        // 441 (0x1B9) is the program end code.
        if (startCode == 441) {
            endPayloadReaders();
            return -1;
        }
        if (startCode == 442) {
            // Byte 13 of the pack header holds the stuffing length in its low 3 bits; the whole
            // header, 14 bytes plus the stuffing, is skipped.
            input.peekFully(scratch.data, 0, 10);
            scratch.setPosition(9);
            input.skipFully((scratch.readUnsignedByte() & 7) + 14);
            return 0;
        }
        // For a system header (0x1BB), the 2-byte length follows the start code that was already
        // peeked; 6 more bytes cover the start code and the length field.
        if (startCode == 443) {
            input.peekFully(scratch.data, 0, 2);
            scratch.setPosition(0);
            input.skipFully(scratch.readUnsignedShort() + 6);
            return 0;
        }
        // When the top 24 bits are not the 0x000001 prefix, the extractor moves one byte and tries
        // to resynchronise.
        if ((startCode & ~0xff) >> 8 != 1) {
            input.skipFully(1);
            return 0;
        }
        int streamId = startCode & 0xff;
        SparseArray sparseArray = this.payloadReaders;
        PayloadTrack track = (PayloadTrack) sparseArray.get(streamId);
        if (!hasStartedReading) {
            if (track == null) {
                ElementaryReader elementaryReader;
                // Stream 189 (0xBD) goes to the Dolby audio reader. Ids 0xC0 to 0xDF are audio
                // streams and 0xE0 to 0xEF are video streams. Other ids get no reader, and their
                // packets are skipped.
                if (streamId == 189) {
                    elementaryReader = new DolbyAudioReader("video/mp2p");
                    hasAudioTrack = true;
                    firstSeekPosition = input.getPosition();
                } else if ((startCode & 0xe0) == 192) {
                    elementaryReader = new AudioStreamReader(null, 0, "video/mp2p");
                    hasAudioTrack = true;
                    firstSeekPosition = input.getPosition();
                } else if ((startCode & 0xf0) == 224) {
                    elementaryReader = new VideoStreamReader(null, "video/mp2p");
                    hasVideoTrack = true;
                    firstSeekPosition = input.getPosition();
                } else {
                    elementaryReader = null;
                }
                if (elementaryReader != null) {
                    TrackIdFormat trackIdFormat = new TrackIdFormat(streamId, 256);
                    elementaryReader.createTracks(this.output, trackIdFormat);
                    track = new PayloadTrack(elementaryReader, this.timestampAdjuster);
                    sparseArray.put(streamId, track);
                }
            }
            // Discovery stops 8192 bytes after the last new track once both audio and video are
            // present; otherwise it stops after 1 MiB. Tracks are then declared complete to the
            // output.
            long maxSearchPosition = hasAudioTrack && hasVideoTrack ? firstSeekPosition + 8192L : 1048576L;
            if (input.getPosition() > maxSearchPosition) {
                hasStartedReading = true;
                this.output.endTracks();
            }
        }
        input.peekFully(scratch.data, 0, 2);
        scratch.setPosition(0);
        // The PES packet length excludes the 6-byte start code and length field, so they are added
        // back to get the whole packet.
        int payloadLength = scratch.readUnsignedShort() + 6;
        if (track == null) {
            input.skipFully(payloadLength);
            return 0;
        }
        scratch.reset(payloadLength);
        input.readFully(scratch.data, 0, payloadLength);
        scratch.setPosition(6);
        ElementaryReader elementaryReader = track.reader;
        BitArray bitArray = track.bitArray;
        // Reads the 3 fixed header bytes. The first byte is skipped, the PTS and DTS flags come
        // next, and the last byte gives the length of the optional header data.
        scratch.readBytes(bitArray.data, 0, 3);
        bitArray.setPosition(0);
        bitArray.skipBits(8);
        track.ptsFlag = bitArray.readBit();
        track.dtsFlag = bitArray.readBit();
        bitArray.skipBits(6);
        int headerDataLength = bitArray.readBits(8);
        scratch.readBytes(bitArray.data, 0, headerDataLength);
        bitArray.setPosition(0);
        MediaClockSync trackAdjuster = track.timestampAdjuster;
        track.timeUs = 0L;
        if (track.ptsFlag) {
            bitArray.skipBits(4);
            // A 33-bit timestamp is spread as 3, 15 and 15 bits, each followed by a marker bit,
            // after a 4-bit prefix.
            long pts = (long) bitArray.readBits(3) << 30;
            bitArray.skipBits(1);
            pts |= bitArray.readBits(15) << 15;
            bitArray.skipBits(1);
            pts |= bitArray.readBits(15);
            bitArray.skipBits(1);
            // Only the first DTS on a track is resolved, and its result is not kept. Each packet's
            // time comes from its PTS. Packets without a PTS are marked with time 0.
            if (!track.seenFirstDts && track.dtsFlag) {
                bitArray.skipBits(4);
                long dts = (long) bitArray.readBits(3) << 30;
                bitArray.skipBits(1);
                dts |= bitArray.readBits(15) << 15;
                bitArray.skipBits(1);
                dts |= bitArray.readBits(15);
                bitArray.skipBits(1);
                trackAdjuster.resolveSynced(dts);
                track.seenFirstDts = true;
            }
            track.timeUs = trackAdjuster.resolveSynced(pts);
        }
        // After the header data the scratch position sits at the payload, so consume receives only
        // elementary-stream bytes.
        elementaryReader.packetStarted(track.timeUs, 4);
        elementaryReader.consume(scratch);
        elementaryReader.packetFinished();
        // scratch.reset shrank the limit to this packet; restoring it lets the next peek use the
        // full buffer.
        scratch.setLimit(scratch.data.length);
        return 0;
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.output = output;
    }

    /**
     * Signals end of stream to the reader of every discovered track so buffered samples are
     * output.
     */
    public final void endPayloadReaders() {
        int i = 0;
        while (true) {
            SparseArray sparseArray = this.payloadReaders;
            if (i >= sparseArray.size()) {
                return;
            }
            ((PayloadTrack) sparseArray.valueAt(i)).reader.endOfStream();
            i++;
        }
    }
}
