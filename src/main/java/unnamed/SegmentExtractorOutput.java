/*
 * Sits between an Extractor and a downstream output holder. It gives the extractor one
 * DelegatingTrackOutput per track id and points each at either the downstream track output or the
 * bundle's own buffer. The first setOutput call initializes the extractor with this object; later
 * calls re-seek it and rebind every existing bundle. endTracks fixes the track list by collecting
 * each bundle's format, after which creating a new track fails a state check. The seek map is
 * stored as given and exposed as a CueIndex when it is one or wraps one.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Objects;

public final class SegmentExtractorOutput implements ExtractorOutput {

    public static final PositionHolder PLACEHOLDER_SEEK_MAP = new PositionHolder();

    public final Extractor extractor;
    public final int primaryTrackId;
    public final Format primaryTrackFormat;
    public final SparseArray<DelegatingTrackOutput> trackBundles;
    public final SampleCache sampleCache;

    public long sampleOffsetUs;
    public MultiTypeHolder output;
    public boolean outputInitialized;
    public SeekMap seekMap;
    public Format[] trackFormats;

    public SegmentExtractorOutput(
            Extractor extractor, int primaryTrackId, Format primaryTrackFormat) {
        this.extractor = extractor;
        this.primaryTrackId = primaryTrackId;
        this.primaryTrackFormat = primaryTrackFormat;
        trackBundles = new SparseArray<>();
        sampleCache = SampleCache.DEFAULT;
    }

    public CueIndex getSeekMap() {
        SeekMap sm;
        // Any other seek map type, or no seek map at all, yields null.
        if ((sm = seekMap) instanceof CueIndex) return (CueIndex) sm;
        if (sm instanceof CueSeekMap) return ((CueSeekMap) sm).cueIndex;
        return null;
    }

    public void setOutput(MultiTypeHolder out, long startPositionUs, long offsetUs) {
        output = out;
        sampleOffsetUs = offsetUs;
        if (!outputInitialized) {
            extractor.init(this);
            // Long.MIN_VALUE + 1 is treated as "no start position". On first use that skips the
            // seek entirely.
            if (startPositionUs != -9223372036854775807L) extractor.seek(0L, startPositionUs);
            outputInitialized = true;
            return;
        }
        // On reuse, the extractor is always reseeked, and an unset start becomes position 0.
        long pos = startPositionUs == -9223372036854775807L ? 0L : startPositionUs;
        extractor.seek(0L, pos);
        for (int i = 0; i < trackBundles.size(); i++) {
            DelegatingTrackOutput bundle = trackBundles.valueAt(i);
            if (out == null) {
                // Without a downstream output, samples are routed into the bundle's internal
                // buffer.
                bundle.delegate = bundle.buffer;
            } else {
                bundle.startTimeUs = offsetUs;
                // The downstream output is chosen by the bundle's trackId. The previously received
                // format is replayed to it so the new target knows the format.
                TrackOutput to = out.getOutputForTrack(bundle.trackId);
                bundle.delegate = to;
                Format f = bundle.format;
                if (f != null) {
                    to.setFormat(f);
                }
            }
        }
    }

    @Override
    public void endTracks() {
        Format[] formats = new Format[trackBundles.size()];
        for (int i = 0; i < trackBundles.size(); i++) {
            Format f = trackBundles.valueAt(i).format;
            // requireNonNull throws if any track has not received a format by the time tracks end.
            formats[i] = Objects.requireNonNull(f);
        }
        trackFormats = formats;
    }

    @Override
    public TrackOutput getOrCreateTrackOutput(int id, int type) {
        DelegatingTrackOutput bundle = trackBundles.get(id);
        if (bundle == null) {
            // New tracks may only appear before endTracks has filled trackFormats.
            PlayerUtils.checkState(trackFormats == null);
            // The primary format is attached when the requested type equals primaryTrackId; other
            // tracks start with no format.
            Format primaryFormat = type == primaryTrackId ? primaryTrackFormat : null;
            bundle = new DelegatingTrackOutput(id, type, primaryFormat, sampleCache);
            MultiTypeHolder out = output;
            long offsetUs = sampleOffsetUs;
            if (out == null) {
                bundle.delegate = bundle.buffer;
            } else {
                bundle.startTimeUs = offsetUs;
                // Mirrors the binding in setOutput so a track created after an output is set goes
                // straight to it, with offsetUs as its start time.
                TrackOutput to = out.getOutputForTrack(type);
                bundle.delegate = to;
                Format f = bundle.format;
                if (f != null) {
                    to.setFormat(f);
                }
            }
            trackBundles.put(id, bundle);
        }
        return bundle;
    }

    @Override
    public void setSeekMap(SeekMap seekMap) {
        this.seekMap = seekMap;
    }
}
