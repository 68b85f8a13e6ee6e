/*
 * Holds every value of a Format in public mutable fields, so a caller can set some of them and
 * keep the rest. The no-argument constructor leaves each number unknown (-1), except
 * subsampleOffsetUs, which starts at Long.MAX_VALUE. The copy constructor takes each field from an
 * existing Format.
 */
package unnamed;

import java.util.List;

/** Mutable values of a Format; -1 marks an unknown number. */
public final class FormatBuilder {
    public String id;
    public String label;
    public String language;
    public int selectionFlags;
    public int roleFlags;
    /**
     * Filled from Format.averageBitrate by the copy constructor; max is filled from peakBitrate.
     */
    public int average = -1;
    public int max = -1;
    public String codecs;
    public EntryTimeline metadata;
    public String containerMimeType;
    public String sampleMimeType;
    public int maxInputSize = -1;
    public List initializationData;
    public ChunkFormat chunk;
    /**
     * Its unset value is Long.MAX_VALUE rather than -1, and the copy constructor carries it over
     * unchanged.
     */
    public long subsampleOffsetUs = Long.MAX_VALUE;
    public int width = -1;
    public int height = -1;
    public float frameRate = -1f;
    public int channelCount = -1;
    public int sampleRate = -1;
    public int tileColumns = -1;
    public int tileRows = -1;

    public FormatBuilder() {
    }

    public FormatBuilder(Format format) {
        id = format.id;
        label = format.label;
        language = format.language;
        selectionFlags = format.selectionFlags;
        roleFlags = format.roleFlags;
        average = format.averageBitrate;
        max = format.peakBitrate;
        codecs = format.codecs;
        metadata = format.metadata;
        containerMimeType = format.containerMimeType;
        sampleMimeType = format.sampleMimeType;
        maxInputSize = format.maxInputSize;
        // The Format's list object itself is taken, so both share one list.
        initializationData = format.initializationData;
        chunk = format.chunk;
        subsampleOffsetUs = format.subsampleOffsetUs;
        width = format.width;
        height = format.height;
        frameRate = format.frameRate;
        channelCount = format.channelCount;
        sampleRate = format.sampleRate;
        tileColumns = format.tileColumns;
        tileRows = format.tileRows;
    }
}
