/*
 * Reads the Opus header packets of an Ogg stream and computes per-packet durations. An OpusHead
 * packet sets up the audio format: channel count from the header, a fixed 48000 Hz rate and init
 * data built from the header bytes. The first OpusTags packet then adds its Vorbis comments to
 * that format's metadata. tagsParsed makes sure the tags are parsed only once per reset.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class OpusExtractor extends OggPayloadReader {
    public static final byte[] OPUS_HEAD_MAGIC =
            new byte[] {'O', 'p', 'u', 's', 'H', 'e', 'a', 'd'};
    public static final byte[] OPUS_TAGS_MAGIC =
            new byte[] {'O', 'p', 'u', 's', 'T', 'a', 'g', 's'};

    public boolean tagsParsed;

    /** Checks whether the unread bytes start with the given magic, without consuming them. */
    public static boolean peekMatches(ByteReader reader, byte[] magic) {
        // Checking the remaining length first keeps readBytes from running past the readable data.
        if (reader.bytesLeft() < magic.length) {
            return false;
        }
        int position = reader.position;
        byte[] prefix = new byte[magic.length];
        reader.readBytes(prefix, 0, magic.length);
        // The position is restored, so a failed or successful match consumes nothing.
        reader.setPosition(position);
        return Arrays.equals(prefix, magic);
    }

    @Override
    public final long getDurationUs(ByteReader reader) {
        byte[] data = reader.data;
        long packetDuration =
                OpusPackets.getPacketDurationUs(
                        data[0],
                        data.length > 1 ? data[1] : 0);
        // For example, a duration of 20000 with sampleRate 48000 gives 48000 * 20000 / 1000000 =
        // 960.
        return (sampleRate * packetDuration) / 1000000L;
    }

    @Override
    public final boolean readHeaders(ByteReader reader, long position, SetupData setupData) throws DataParseException {
        if (peekMatches(reader, OPUS_HEAD_MAGIC)) {
            byte[] headerData = Arrays.copyOf(reader.data, reader.limit);
            // Masking with 255 reads the byte as unsigned, so counts above 127 stay positive.
            int channelCount = headerData[9] & 255;
            ArrayList<byte[]> initData = OpusPackets.buildInitData(headerData);
            // A format that is already set is kept as is, and the packet still counts as a header.
            if (setupData.format == null) {
                FormatBuilder formatBuilder = new FormatBuilder();
                formatBuilder.containerMimeType = MimeTypes.normalize("audio/ogg");
                formatBuilder.sampleMimeType = MimeTypes.normalize("audio/opus");
                formatBuilder.channelCount = channelCount;
                formatBuilder.sampleRate = 48000;
                formatBuilder.initializationData = initData;
                setupData.format = new Format(formatBuilder);
                return true;
            }
            return true;
        }
        if (peekMatches(reader, OPUS_TAGS_MAGIC)) {
            // The format must already have been set by the OpusHead packet.
            if (setupData.format == null) {
                // Dereferencing a null format throws NullPointerException, so OpusTags arriving
                // before OpusHead stops parsing.
                setupData.format.getClass();
            }
            if (!this.tagsParsed) {
                this.tagsParsed = true;
                // These eight bytes are the OpusTags magic, which peekMatches left unread.
                reader.skipBytes(8);
                EntryTimeline vorbisComments = VorbisComments.parse(ArrayUtils.asList((String[]) VorbisHeaders.readVorbisCommentHeader(reader, false, false).comments));
                if (vorbisComments != null) {
                    FormatBuilder formatBuilder2 = setupData.format.buildUpon();
                    // The new comments come first, followed by any metadata the format already
                    // held.
                    formatBuilder2.metadata = vorbisComments.concat(setupData.format.metadata);
                    setupData.format = new Format(formatBuilder2);
                    return true;
                }
            }
            return true;
        }
        if (setupData.format == null) {
            setupData.format.getClass();
        }
        // False is returned only for a packet matching neither magic.
        return false;
    }

    @Override
    public final void onReset(boolean preserveTimer) {
        super.onReset(preserveTimer);
        // tagsParsed is cleared only when preserveTimer is true. A reset with false keeps the tags
        // from being parsed again.
        if (preserveTimer) {
            this.tagsParsed = false;
        }
    }
}
