package unnamed;

import java.util.List;

/** Interchangeable representations of one track type (1 audio, 2 video, 3 text). */
public final class MediaAdaptationSet {
    public final int type;
    public final List representations;

    public MediaAdaptationSet(int type, List representations) {
        this.type = type;
        this.representations = representations;
    }
}
