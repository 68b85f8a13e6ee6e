/*
 * Holds a media track's format as immutable values taken from a FormatBuilder; buildUpon copies
 * them back into a builder so that a changed copy can be made. merge completes a format read from
 * the media with a manifest's declared values. equals and hashCode compare formats by value, with
 * the hash cached lazily.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Immutable description of a media track's format; -1 marks an unknown number. */
public final class Format {
    public final String id;
    public final String label;
    public final String language;
    public final int selectionFlags;
    public final int roleFlags;
    public final int averageBitrate;
    public final int peakBitrate;
    /** The peak bitrate when known, else the average one. */
    public final int bitrate;
    public final String codecs;
    public final EntryTimeline metadata;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final int maxInputSize;
    public final List initializationData;
    public final ChunkFormat chunk;
    public final long subsampleOffsetUs;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int channelCount;
    public final int sampleRate;
    public final int tileColumns;
    public final int tileRows;
    /**
     * Cached hash, 0 until hashCode computes it; a hash that really is 0 is simply computed again
     * on each call.
     */
    public int hashCode;

    public Format(FormatBuilder b) {
        id = b.id;
        label = b.label;
        language = b.language;
        selectionFlags = b.selectionFlags;
        roleFlags = b.roleFlags;
        averageBitrate = b.average;
        peakBitrate = b.max;
        // Example: average 128000 and max -1 give bitrate 128000, while max 192000 gives 192000
        // whatever the average.
        bitrate = b.max != -1 ? b.max : b.average;
        codecs = b.codecs;
        metadata = b.metadata;
        containerMimeType = b.containerMimeType;
        sampleMimeType = b.sampleMimeType;
        maxInputSize = b.maxInputSize;
        // A builder without initialization data leaves an empty list, so initDataEquals can call
        // size without a null check.
        initializationData = b.initializationData == null ? Collections.emptyList() : b.initializationData;
        chunk = b.chunk;
        subsampleOffsetUs = b.subsampleOffsetUs;
        width = b.width;
        height = b.height;
        frameRate = b.frameRate;
        channelCount = b.channelCount;
        sampleRate = b.sampleRate;
        tileColumns = b.tileColumns;
        tileRows = b.tileRows;
    }

    public FormatBuilder buildUpon() {
        return new FormatBuilder(this);
    }

    /**
     * Completes this format, read from the media, with what the manifest declared for the track:
     * the manifest's id, and its label, language, bitrates and codecs where the media has none.
     */
    public Format merge(Format manifest) {
        if (this == manifest) {
            return this;
        }
        FormatBuilder b = buildUpon();
        // The manifest's id always replaces the media's, and the manifest's label does so whenever
        // it has one, even over a media label.
        b.id = manifest.id;
        if (manifest.label != null) {
            b.label = manifest.label;
        }
        if (language == null) {
            b.language = manifest.language;
        }
        // Example: media averageBitrate -1 and manifest 128000 leave 128000 in the builder, and
        // because the new Format derives bitrate again, the merged bitrate follows from the filled
        // values.
        if (averageBitrate == -1) {
            b.average = manifest.averageBitrate;
        }
        if (peakBitrate == -1) {
            b.max = manifest.peakBitrate;
        }
        if (codecs == null) {
            b.codecs = manifest.codecs;
        }
        if (frameRate == -1f) {
            b.frameRate = manifest.frameRate;
        }
        if (manifest.metadata != null) {
            // Manifest metadata goes first with the media's appended; without manifest metadata
            // the media's stays as it is.
            b.metadata = manifest.metadata.concat(metadata);
        }
        if (chunk == null) {
            b.chunk = manifest.chunk;
        }
        // Flags are combined rather than replaced: media selection flags 1 and manifest flags 4
        // give 5.
        b.selectionFlags = selectionFlags | manifest.selectionFlags;
        b.roleFlags = roleFlags | manifest.roleFlags;
        return new Format(b);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Format o = (Format) obj;
        // Two cached hashes that differ prove inequality at once; a 0 means not yet computed, so
        // the fields are compared.
        if (hashCode != 0 && o.hashCode != 0 && hashCode != o.hashCode) {
            return false;
        }
        return selectionFlags == o.selectionFlags && roleFlags == o.roleFlags
                && averageBitrate == o.averageBitrate && peakBitrate == o.peakBitrate
                && maxInputSize == o.maxInputSize && subsampleOffsetUs == o.subsampleOffsetUs
                && width == o.width && height == o.height && Float.compare(frameRate, o.frameRate) == 0
                && channelCount == o.channelCount && sampleRate == o.sampleRate
                && tileColumns == o.tileColumns && tileRows == o.tileRows
                && Objects.equals(id, o.id) && Objects.equals(label, o.label)
                && Objects.equals(language, o.language) && Objects.equals(codecs, o.codecs)
                && Objects.equals(containerMimeType, o.containerMimeType)
                && Objects.equals(sampleMimeType, o.sampleMimeType)
                && Objects.equals(metadata, o.metadata) && Objects.equals(chunk, o.chunk)
                && initDataEquals(o);
    }

    private boolean initDataEquals(Format o) {
        if (initializationData.size() != o.initializationData.size()) {
            return false;
        }
        for (int i = 0; i < initializationData.size(); i++) {
            // Each entry is cast to byte[] and compared by content, in order; an entry of another
            // type throws ClassCastException.
            if (!Arrays.equals((byte[]) initializationData.get(i), (byte[]) o.initializationData.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            // initializationData and chunk are left out of the hash; equal formats still hash
            // equally, since equals checks every hashed field.
            hashCode = Objects.hash(id, label, language, selectionFlags, roleFlags, averageBitrate,
                    peakBitrate, codecs, metadata, containerMimeType, sampleMimeType, maxInputSize,
                    subsampleOffsetUs, width, height, frameRate, channelCount, sampleRate, tileColumns,
                    tileRows);
        }
        return hashCode;
    }
}
